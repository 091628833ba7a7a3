package com.privoto.android.seeo.ui.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.db.CacheManager;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

/**
 * <p>
 * Description:
 * 设置WebView并加载附带登录信息的url。
 */
public class WebPageLoader {
    private WebJsInterface jsInterface;
    private boolean supportZoom = false;
    private Context context;
    private WebView webView;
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
            if (login.isLogin()) {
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

    private void setupWebView() {
        WebViewSettings.applySettings(webView, supportZoom);
        Logger.error(this, "supportZoom:" + supportZoom);
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.setSaveEnabled(false);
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
