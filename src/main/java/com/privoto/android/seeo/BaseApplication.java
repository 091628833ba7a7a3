package com.privoto.android.seeo;

import com.a.a.a.a.b.b_2;
import com.a.a.a.a.b.c;
import com.a.a.b.a.g;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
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
    private static c_2 imageOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsProvider.getSettings().setDebug(false);
        initImageLoader();
        initThirdPartySdks();
        // The push listener is assigned after this. The receiver drops events while
        // getuiPushListener is null.
        PushManager.getInstance().initialize(this);
        initPushAndCache();
    }

    private void initImageLoader() {
        // ImageLoader初始化配置
        e_2 config = new e_2.a_2(this).ax(480, 800).a(480, 800, null).dn(10).do_(3).no().dp(104857600).a(new c())
                .a(new b_2()).a(g.LIFO).dq(500).np().nq();
        d_2.nl().a(config);
        com.a.a.c.c.ar(false);
    }

    /**
     * Built on the first call, and the same instance is returned afterwards.
     */
    public static c_2 getDisplayImageOptions() {
        if (imageOptions == null) {
            c_2.a_2 builder = new c_2.a_2();
            builder.ap(true);
            builder.aq(true);
            builder.dm(R.mipmap.loading);
            imageOptions = builder.nk();
        }
        return imageOptions;
    }

    private void initThirdPartySdks() {
        UMShareAPI.get(this);//友盟分享SDK初始化
        MobclickAgent.setDebugMode(false);
        //友盟统计启动Activity页面
        MobclickAgent.openActivityDurationTrack(true);
        // 1000 * 60 = 60000 ms, one minute.
        MobclickAgent.setSessionContinueMillis(1000 * 60);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initPushAndCache() {
        // Static hooks read by GetuiPushReceiver and VersionUpdate. They stay null until this
        // runs.
        GetuiPushReceiver.getuiPushListener = new PushListener();
        VersionUpdate.forceExitListener = new ActivityRedirector();
    }


}
