/*
 * Exposes native actions to JavaScript in the app's pages. WebPageLoader registers an instance
 * under the name "Android", so a page calls, for example, Android.isLogin(). The methods open more
 * web pages through NormalWebViewActivity, start an allowed set of native screens, answer login
 * questions from CacheManager, return to the home tab, or hand a WeChat id to the WeChat app.
 * Screens are started from the context given at construction, which NormalWebViewActivity passes
 * as itself.
 */
package com.privoto.android.seeo.ui.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.firstrecharge.OneFirstRechargeActivity;
import com.privoto.android.seeo.ui.activity.home.GameSearchActivity;
import com.privoto.android.seeo.ui.activity.home.GameSubjectActivity;
import com.privoto.android.seeo.ui.activity.my.MyGiftActivity;
import com.privoto.android.seeo.ui.activity.order.ConvinentServiceActivity;
import com.privoto.android.seeo.ui.activity.register.RegisterCheckActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Description:
 * 提供给网页JavaScript调用的本地接口。
 */
public class WebJsInterface {
    protected static final Object TAG = "WebInterface";
    private Context context;
    /** The app's screens that a web page may open: those that start without extras. */
    private static final List<String> NATIVE_PAGES = Arrays.asList(GameSubjectActivity.class.getName(),
            GameSearchActivity.class.getName(), ConvinentServiceActivity.class.getName(),
            OneFirstRechargeActivity.class.getName(), MyGiftActivity.class.getName(),
            LoginActivity.class.getName(), RegisterCheckActivity.class.getName());

    public WebJsInterface(Context context) {
        this.context = context;
    }

    /**
     * 在新的网页页面中打开url;
     *
     * @param url 加载目的地址的url
     */
    @JavascriptInterface
    public void startWebPage(String url) {
        // Passes supportZoom as false; openUrl prefixes a url without "http" with the API prefix.
        NormalWebViewActivity.openUrl(context, url, false);
    }

    /**
     * 支援startActivityForResult
     */
    @JavascriptInterface
    public void startWebPageForResult(String url, int requestCode) {
        NormalWebViewActivity.openUrlForResult(context, url, requestCode, false);
    }

    @JavascriptInterface
    public void startNativePage(String path) {
        try {
            Logger.error(this, "startNativePage:" + path);
            // Only fully qualified class names in NATIVE_PAGES are started, for example
            // "com.privoto.android.seeo.ui.activity.LoginActivity". Any other name is logged and
            // ignored, and the started screen gets no extras.
            if (!NATIVE_PAGES.contains(path)) {
                Logger.error(this, "startNativePage refused:" + path);
                return;
            }
            Class clz = Class.forName(path);
            Intent intent = new Intent(context,clz);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Reached only if a listed class cannot be loaded; the call just logs and returns.
            Logger.error(this, "startNativePage error:" + e.getMessage());
        }
    }

    @JavascriptInterface
    public boolean isLogin() {
        Logger.error(this,"login:" + CacheManager.getInstance().getLogin().isLogin());
        return CacheManager.getInstance().getLogin().isLogin();
    }

    @JavascriptInterface
    public String getUserId(){
        // Returns whatever id the cached login holds, even when isLogin is false.
        return CacheManager.getInstance().getLogin().getUserId();
    }

    @JavascriptInterface
    public void home(){
        MainActivity.start(context,MainActivity.TAB_HOME);
    }

    /**
     * 打开微信接口;
     *
     * @param wxCode 微信号
     */
    @JavascriptInterface
    public void openWX(String wxCode) {
        // The id goes to the clipboard first so the user can paste it into WeChat's search after
        // the app opens.
        DeviceInfo.getInstance().copyToClipboard(wxCode);
        ToastUtil.showToast("已复制示例游戏服务号，穿越至微信进行黏贴搜索");
        IWXAPI wxapi = WXAPIFactory.createWXAPI(SalvageApplication
                .getAppContext(), "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        wxapi.openWXApp();
    }
}
