/*
 * Tab that shows a fixed web page in a WebView with a progress bar and no loading overlay.
 * onCreateView goes through setupViews, and initData builds a JS interface and a WebPageLoader
 * that reports to this fragment's taskCallBack. The page is loaded in initData, again in every
 * onResume, and each time the tab becomes visible once the loader exists. chromeClient drives the
 * bar from page progress.
 */
package com.privoto.android.seeo.ui.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.web.WebJsInterface;
import com.privoto.android.seeo.ui.web.WebPageLoader;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WebFragment extends BaseLoadingFragment implements OnTaskCallBackListener {
    private int page;
    private WebView webView;
    private ProgressBar progressBar;
    private WebJsInterface jsInterface;
    private int lastProgress;
    private WebPageLoader webLoader;

    @Override
    public void taskCallBack(Object response) {
        handleResult((String)response);
    }


    public static WebFragment newInstance(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PAGE", page);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("ARG_PAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_second, container,false);

        return setupViews(view);
    }

    @Override
    protected void bindViews(View view) {
        webView = findView(view, R.id.web_view);
        progressBar = findView(view, R.id.web_progress);
    }

    @Override
    protected void initData(View view) {
        jsInterface = new WebJsInterface(getActivity());

        webView.setWebChromeClient(chromeClient);

        webLoader = new WebPageLoader(getActivity(), webView,
        this, null, false, jsInterface);
        webLoader.loadUrl("https://m.gameshop.example/redPkgGoldBeans.html");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initData has run there is no loader yet; initData loads the page itself.
        if (isVisibleToUser && webLoader != null) {
            webLoader.loadUrl("https://m.gameshop.example/redPkgGoldBeans.html");
        }
        Logger.debug(this, "isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // webLoader is created by initData during onCreateView, which runs before onResume.
        webLoader.loadUrl("https://m.gameshop.example/redPkgGoldBeans.html");
    }

    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d("LogTag", message);
            result.confirm();
            return true;
        };

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                lastProgress = 100;
                progressBar.setVisibility(View.GONE);
            }
            if (lastProgress > newProgress) {
                progressBar.setProgress(lastProgress);
            } else {
                progressBar.setProgress(newProgress);
            }
        }
    };


        private List<String> unusedItems = new ArrayList<>();
        private String userId = null;

        public void handleResult(String message) {
        }

}
