/*
 * Base activity that ties content setup, an optional loading overlay and analytics page tracking
 * into the activity lifecycle. Subclasses supply initViews and initData, which run each time a
 * content view is installed. With animation, setLoadingContentView stacks a loading view over the
 * inflated layout and starts in the loading state. The MessageCallback methods onOpen and onClose
 * then either hide the overlay or switch it to the failure panel with its retry button.
 */
package com.privoto.android.seeo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsavel.salvage.SalvageActivity;
import com.valsavel.salvage.tools.ContextUtils;
import com.valsavel.salvage.tools.ViewUtil;
import com.valsavel.salvage.message.core.MessageCallback;
import com.valsavel.salvage.util.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends SalvageActivity implements MessageCallback {
    protected ActionBar actionBar;
    private View loadingView;
    private LinearLayout loadingDataLayout;
    private LinearLayout loadingFailedLayout;
    private Button retryButton;
    private RelativeLayout noContentTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here. enableHomeAsUp relies on it being non-null, so the theme must provide
        // an action bar.
        actionBar = getSupportActionBar();
    }

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Every layout set by resource id runs initViews and then initData. This lets subclasses look
     * up views in initViews and use them in initData.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    public void setLoadingContentView(int layoutResID, boolean needAnim) {
        if (needAnim) {
            View source = LayoutInflater.from(this).inflate(layoutResID, null);
            RelativeLayout rl = new RelativeLayout(this, null);
            rl.addView(source);
            // 在内容上叠加加载视图
            loadingView = LayoutInflater.from(this).inflate(R.layout.inner_dialog_loading, null);
            rl.addView(loadingView);
            loadingDataLayout = (LinearLayout) rl.findViewById(R.id.loading_data);
            loadingFailedLayout = (LinearLayout) rl.findViewById(R.id.loading_failed);
            retryButton = (Button) rl.findViewById(R.id.retry);
            // Retry only puts the overlay back into the loading state; the shown code starts no
            // request here.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                }
            });
            noContentTip = (RelativeLayout) rl.findViewById(R.id.no_content_tip);
            // This is the View overload, which this class does not override, so initViews and
            // initData are called explicitly right after it.
            setContentView(rl);
            initViews();
            Logger.debug(this, "############setContentView####################");
            initData();
            //加载动画
            showLoading();
        } else {
            // The super call bypasses the override above, so the two hooks run once, from the
            // lines below, not twice.
            super.setContentView(layoutResID);
            initViews();
            initData();
        }
    }

    protected void enableHomeAsUp() {
        actionBar.setDisplayHomeAsUpEnabled(true);//返回按钮显示
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * The bundle travels under the "bundle" extra, the key MainActivity.onNewIntent reads. The
     * result comes back to the caller's onActivityResult under requestCode.
     */
    protected void startActivityWithBundle(Context context, Class cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bundle", bundle);
        ContextUtils.toActivity(context).startActivityForResult(intent, requestCode);
    }

    protected void setActionBarElevation(int value) {
        getSupportActionBar().setElevation(value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计Activity页面
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The four views used here are assigned only in setLoadingContentView with needAnim true,
     * which must run first. Shows the overlay and the loading panel's parent, and hides the empty
     * tip and the failure panel.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        noContentTip.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.GONE);
        ViewUtil.getParentView(loadingDataLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole overlay, uncovering the content underneath.
     */
    @Override
    public void onOpen() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The overlay stays visible; only its inner panels swap, so the failure panel and retry button
     * cover the content.
     */
    @Override
    public void onClose() {
        noContentTip.setVisibility(View.GONE);
        loadingFailedLayout.setVisibility(View.VISIBLE);
        ViewUtil.getParentView(loadingDataLayout).setVisibility(View.GONE);
    }
}
