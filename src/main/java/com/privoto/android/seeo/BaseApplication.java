/*
 * Application entry point that configures shared libraries before any activity starts. onCreate
 * turns off the framework debug setting and sets up the image loader, analytics and share SDKs. It
 * then initializes the push manager and last installs the static listeners that the push receiver
 * and version-update helper call back into. getDisplayImageOptions lazily builds one shared set of
 * image display options.
 */
package com.privoto.android.seeo;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.salvage.GetuiPushReceiver;
import com.privoto.android.seeo.listener.impl.ActivityRedirector;
import com.privoto.android.seeo.listener.push.PushListener;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.helper.download.VersionUpdate;
import com.valsavel.salvage.util.SettingsProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

public class BaseApplication extends SalvageApplication {
    private static DisplayImageOptions imageOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsProvider.getSettings().setDebug(false);
        initImageLoader();
        initThirdPartySdks();
        PushManager.getInstance().initialize(this);
        // Runs after PushManager.initialize. Until the receiver's listener is assigned there, push
        // events are only logged.
        initSdkListeners();
    }

    private void initImageLoader() {
        // ImageLoader初始化配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPoolSize(10).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheSize(104857600).diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(500).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
        com.nostra13.universalimageloader.utils.L.writeLogs(false);
    }

    /**
     * Built on the first call and then reused. Images are cached in memory and on disk and show
     * the loading mipmap while they load.
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        if (imageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.showImageOnLoading(R.mipmap.loading);
            imageOptions = builder.build();
        }
        return imageOptions;
    }

    private void initThirdPartySdks() {
        UMShareAPI.get(this);//友盟分享SDK初始化
        MobclickAgent.setDebugMode(false);
        //友盟统计启动Activity页面
        MobclickAgent.openActivityDurationTrack(true);
        // 1000 * 60 = 60000 ms: a return within one minute of leaving continues the same session.
        MobclickAgent.setSessionContinueMillis(1000 * 60);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initSdkListeners() {
        GetuiPushReceiver.getuiPushListener = new PushListener();
        VersionUpdate.forceExitListener = new ActivityRedirector();
    }


}
