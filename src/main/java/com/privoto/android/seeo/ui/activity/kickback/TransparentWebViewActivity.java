/*
 * Shows a web page over a transparent background with a loading indicator, loading the "location"
 * URL from the intent's "bundle" extra. A JSON payload (terminal, timestamp, deviceId and, when
 * logged in, uid) is encrypted, URL-encoded twice and appended as the "pwd" query parameter.
 * WebPageLoader gets this activity as a callback, which only hides the loading view, and
 * finishCallback, which hides it and closes the activity. A receiver registered in onCreate and
 * unregistered in onDestroy copies any broadcast Login into CacheManager.
 */
package com.privoto.android.seeo.ui.activity.kickback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.WebViewActivity;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.util.AESUtil;
import com.privoto.android.seeo.ui.web.WebJsInterface;
import com.privoto.android.seeo.ui.web.WebPageLoader;
import com.valsavel.salvage.core.AppState;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.OnTaskCallBackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TransparentWebViewActivity extends WebViewActivity implements OnTaskCallBackListener {
    private LinearLayout loadingView;
    private WebView webView;
    /**
     * Each broadcast replaces the cached login with the "login" extra; if the extra is absent,
     * getSerializableExtra yields null and that null is stored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            Login login = (Login) intent.getSerializableExtra("login");
            CacheManager.getInstance().setLogin(login);
            Logger.debug(this, "############TransparentWebViewActivity receiver##############");
        }
    };
    private WebJsInterface jsInterface;

    /**
     * The object received must be an Integer or the cast throws; the status value itself is
     * ignored, since hideAndFinish only hides the loader and finishes, which also plays the custom
     * transition.
     */
    OnTaskCallBackListener<Integer> finishCallback = new OnTaskCallBackListener() {

        @Override
        public void taskCallBack(Object obj) {
            hideAndFinish((Integer) obj);
        }

        public void hideAndFinish(Integer status) {
            loadingView.setVisibility(View.GONE);
            TransparentWebViewActivity.this.finish();
        }
    };
    /**
     * Only logs progress; the loading view is not driven by it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Logger.debug(this, "progress:" + newProgress);
        }
    };

    @Override
    public void taskCallBack(Object o) {
        // The argument must be a String or the cast throws; hideLoading ignores its value.
        hideLoading((String) o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_normal_webview);
        loadingView = (LinearLayout) findViewById(R.id.loading_data);
        loadingView.setVisibility(View.VISIBLE);
        // Registered before the page starts loading, so a login broadcast sent while the page runs
        // updates the cache.
        registerReceiver(receiver, new IntentFilter("com.privoto.android.seeo.TRANSPARENT_WEB_VIEW_PROCESS"));
        getSupportActionBar().hide();
        webView = (WebView) findViewById(R.id.transparent_web_view);
        // Color 0 is fully transparent ARGB, so whatever lies behind the WebView shows through the
        // page.
        webView.setBackgroundColor(0);
        jsInterface = new WebJsInterface(this);
        webView.setWebChromeClient(chromeClient);
        WebPageLoader webLoader = new WebPageLoader(this, webView, this, finishCallback, false, jsInterface);
        JSONObject jo = new JSONObject();
        jo.put("terminal", "android");
        jo.put("timestamp", System.currentTimeMillis());
        jo.put("deviceId", DeviceInfo.getInstance().getDeviceId());
        // Requires a "bundle" extra holding "location"; without the bundle, getString throws a
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String url = bundle.getString("location");
        Login login = (Login) bundle.getSerializable("login");
        // The bundle's login only decides whether uid is sent; the uid itself comes from
        // CacheManager's current login.
        if (login != null && login.isLogin()) {
            jo.put("uid", CacheManager.getInstance().getLogin().getUserId());
        }
        Logger.debug(this, "location:" + url);
        AppState.refresh();
        String content = AESUtil.encrypt(jo.toString(), "YOUR_ENCRYPTION_KEY");
        try {
            // the encrypted payload is URL-encoded twice
            String newContent = URLEncoder.encode(content, "UTF-8");
            // The second pass encodes the first pass's percent signs, e.g. "+" becomes "%2B" and
            // then "%252B".
            String secondContent = URLEncoder.encode(newContent, "UTF-8");
            webLoader.loadUrl(url + "?pwd=" + secondContent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.debug(this, "deviceId:" + DeviceInfo.getInstance().getDeviceId());
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy runs.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
        // Any exception from unregistering is ignored, so onDestroy always completes.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }

    public void hideLoading(String status) {
        loadingView.setVisibility(View.GONE);
    }

}
