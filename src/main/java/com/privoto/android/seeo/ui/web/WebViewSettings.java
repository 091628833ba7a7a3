/*
 * Holds the WebView settings used by WebPageLoader. applySettings first applies the shared
 * defaults and then sets the three zoom options from one flag, so zoom, overview mode and zoom
 * controls are always on or off together.
 */
package com.privoto.android.seeo.ui.web;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * <p>
 * Description:
 * WebView的通用设置。
 */
public class WebViewSettings {
    private static final Object TAG = "WebViewSetting";

    @SuppressLint("SetJavaScriptEnabled")
    public static void applyDefaultSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true); //支持js
        // clearCache(true) also deletes disk cache files, and LOAD_NO_CACHE below stops cached
        // copies from being used, so each load goes to the network.
        webView.clearCache(true);
        settings.setDomStorageEnabled(true);           //启用或禁用DOM存储。默认为false
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true); //允许访问文件

    }

    public static void applySettings(WebView webView, boolean supportZoom) {
        WebSettings settings = webView.getSettings();
        applyDefaultSettings(webView);
        settings.setSupportZoom(supportZoom);
        settings.setLoadWithOverviewMode(supportZoom);
        settings.setBuiltInZoomControls(supportZoom);
    }
}
