/*
 * Shows a web page in a WebView with a progress bar and uses the page's title as the screen title.
 * The static open helpers put the url under the key "url" in a Bundle stored as the "bundle"
 * extra, which onCreate reads back before handing the url to WebPageLoader. The loader reports the
 * finished page's title through taskCallBack, and setTitleIfChinese applies it only when it holds
 * a Chinese character.
 */
package com.privoto.android.seeo.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.net.NetConstant;
import com.valsavel.salvage.tools.ContextUtils;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Description:
 * 加载网页并显示加载进度,页面加载完成后用网页标题作为页面标题。
 */
public class NormalWebViewActivity extends BaseActivity implements OnTaskCallBackListener {

    private WebView webView;
    private ProgressBar progressBar;
    private WebJsInterface jsInterface;

    @Override
    public void taskCallBack(Object result) {
        setTitleIfChinese((String) result);
    }

    /**
     * Highest progress to keep on the bar. It stays 0 until a report reaches 100; after that,
     * later lower reports still show 100.
     */
    private int maxProgress;
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden and the value is latched, so reports of 30, 100 and 80 show
            // 30, 100 and 100.
            if (newProgress >= 100) {
                maxProgress = 100;
                progressBar.setVisibility(View.GONE);
            }
            if (maxProgress > newProgress) {
                progressBar.setProgress(maxProgress);
            } else {

                progressBar.setProgress(newProgress);
            }
            Logger.error(this, "progress:" + newProgress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_webview);
        // Starts with an empty title; taskCallBack replaces it once a page with a Chinese title
        // finishes loading.
        setTitle("");
        progressBar = findView(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        jsInterface = new WebJsInterface(this);
        webView.setWebChromeClient(chromeClient);
        Bundle bundles = this.getIntent().getBundleExtra("bundle");
        String url = bundles.getString("url");
        Logger.error(this, "url:" + url);
        // This activity is the title listener. No error listener is passed and zoom is off, so
        // load errors reach only the log.
        WebPageLoader webLoader = new WebPageLoader(NormalWebViewActivity.this, webView, this, null, false, jsInterface);
        webLoader.loadUrl(url + "");
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        enableHomeAsUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 设置标题
     */
    public void setTitleIfChinese(String title) {
        if (!StringUtils.isEmpty(title) && containsChinese(title)) {
            this.setTitle(title);
        }
    }

    /**
     * 判断是否包含中文
     */
    public static boolean containsChinese(String text) {
        // Matches one character in the CJK range U+4E00 to U+9FA5. find succeeds on any single
        // match, so "About 关于" gives true and "About" gives false.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(text);
        return matcher.find();
    }

    /**
     * 启动Activity
     */
    public static void open(Context context, String url) {
        // A url without "http" and without a scheme such as "file:" or "mailto:" is treated as
        // relative and gets the API prefix, so "help/faq" becomes API_PREFIX + "help/faq". An
        // empty or null url is passed on unchanged.
        if (!StringUtils.isEmpty(url) && !url.contains("http") && !url.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            url = NetConstant.API_PREFIX + url;
        }
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        Bundle bundles = new Bundle();
        bundles.putString("url", url);
        intent.putExtra("bundle", bundles);
        context.startActivity(intent);
    }

    /**
     * 通过url启动webview
     */
    public static void openUrl(Context context, String url, boolean supportZoom) {
        // Unlike open, only the "http" check applies here, so a "file:" url without "http" is
        // prefixed too.
        if (!StringUtils.isEmpty(url) && !url.contains("http")) {
            url = NetConstant.API_PREFIX + url;
        }
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        Bundle bundles = new Bundle();
        bundles.putString("url", url);
        intent.putExtra("bundle", bundles);
        context.startActivity(intent);
    }

    /**
     * 通过url启动webview
     */
    public static void openUrlForResult(Context context, String url,int requestCode, boolean supportZoom) {
        if (!StringUtils.isEmpty(url) && !url.contains("http")) {
            url = NetConstant.API_PREFIX + url;
        }
        Intent intent = new Intent(context, NormalWebViewActivity.class);
        Bundle bundles = new Bundle();
        bundles.putString("url", url);
        intent.putExtra("bundle", bundles);
        // The result arrives in the calling activity's onActivityResult under requestCode.
        ContextUtils.toActivity(context).startActivityForResult(intent,requestCode);
    }
}
