/*
 * Configures a WebView and loads urls with extra query parameters, deciding for each url whether
 * it is one of the app's own pages. The constructor applies WebViewSettings, registers the
 * WebJsInterface as "Android" and installs a WebViewClient that reports the page title and the
 * load outcome to the two optional listeners. loadUrl keeps the bridge only for own pages and adds
 * the user id only for own pages when logged in. Every loaded url gets a random ran value and
 * terminalType=Android.
 */
package com.privoto.android.seeo.ui.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.NetConstant;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Description:
 * 设置WebView并加载附带登录信息的url。
 */
public class WebPageLoader {
    /** Hosts of the app's own pages; only these pages get the user id and the JS bridge. */
    private static final List<String> OWN_HOSTS = Arrays.asList("m.gameshop.example", "m.trade.example",
            "m.store.example", "m.market.example");
    private WebJsInterface jsInterface;
    private boolean supportZoom = false;
    private Context context;
    private WebView webView;
    /**
     * Receives the page title from onPageFinished; may be null.
     */
    private OnTaskCallBackListener<String> taskCallBackListener;
    private OnTaskCallBackListener<Integer> errorListener;

    /**
     * @param errorListener        错误监听器,加载完成时收到0,出错时收到错误码
     */
    public WebPageLoader(Context context, WebView webView, OnTaskCallBackListener<String> taskCallBackListener,
                         OnTaskCallBackListener<Integer> errorListener, boolean supportZoom, WebJsInterface jsInterface) {
        super();
        this.supportZoom = supportZoom;
        this.webView = webView;
        this.taskCallBackListener = taskCallBackListener;
        this.context = context;
        this.errorListener = errorListener;
        this.jsInterface = jsInterface;
        setupWebView();
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        if (url != null) {
            Logger.error(this, "init url:" + url);
            Login login = CacheManager.getInstance().getLogin();
            boolean ownPage = isOwnPage(url);
            // The bridge is re-added or removed on each call, so a foreign url loaded this way
            // does not get it.
            if (ownPage) {
                webView.addJavascriptInterface(jsInterface, "Android");
            } else {
                webView.removeJavascriptInterface("Android");
            }
            if (login.isLogin() && ownPage) {
                if (url.contains("?")) {
                    url = url + "&ran=" + Math.random() + "&userId=" + login.getUserId() + "&terminalType=Android";
                } else {
                    url = url + "?ran=" + Math.random() + "&userId=" + login.getUserId() + "&terminalType=Android";
                }
            } else {
                if (url.contains("?")) {
                    url = url + "&ran=" + Math.random() + "&terminalType=Android";
                } else {
                    url = url + "?ran=" + Math.random() + "&terminalType=Android";
                }
            }
            webView.loadUrl(url);
            Logger.error(this, "final url:" + url);
        }
    }

    /**
     * True for bundled asset pages, for a host in OWN_HOSTS, or for the host of API_PREFIX. A url
     * without a host, such as a relative one, has a null host and matches only the asset rule.
     * Because && binds tighter than ||, the null check guards just the last test.
     */
    private static boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        return url.startsWith("file:///android_asset/") || OWN_HOSTS.contains(host)
                || host != null && host.equals(Uri.parse(NetConstant.API_PREFIX).getHost());
    }

    private void setupWebView() {
        WebViewSettings.applySettings(webView, supportZoom);
        Logger.error(this, "supportZoom:" + supportZoom);
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.setSaveEnabled(false);
        // onPageFinished sends the title and then 0 as the success code; onReceivedError sends the
        // WebView error code.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.error(this, "#############onPageFinished############");
                if (taskCallBackListener != null) {
                    String title = view.getTitle();
                    taskCallBackListener.taskCallBack(title);
                }
                if (errorListener != null) {
                    errorListener.taskCallBack(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error(this, "########onReceivedError###########" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (errorListener != null) {
                    errorListener.taskCallBack(errorCode);
                }
            }
        });
    }
}
