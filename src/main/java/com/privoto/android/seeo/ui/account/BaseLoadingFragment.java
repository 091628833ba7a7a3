/*
 * Base for tab fragments that cover their content with a loading overlay and switch between
 * loading, loaded and failed states. A subclass inflates its layout and passes it to
 * wrapWithLoading. That stacks the overlay on top, looks up the state views, runs the subclass's
 * bindViews and initData, then calls showLoading. Subclasses override showLoading to start their
 * requests, so the retry button and later refreshes take the same path. Results arrive through the
 * MessageCallback methods: onOpen hides the overlay and onClose shows the failure layout.
 * Lifecycle hooks report page start and end to the analytics agent and log transitions.
 */
package com.privoto.android.seeo.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.BaseFragment;
import com.valsavel.salvage.tools.ViewUtil;
import com.valsavel.salvage.message.core.MessageCallback;
import com.valsavel.salvage.util.Logger;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseLoadingFragment extends BaseFragment implements MessageCallback {
    protected View loadingView;
    protected LinearLayout dataLayout;
    protected LinearLayout failedLayout;
    protected Button retryButton;
    protected RelativeLayout noContentLayout;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    protected View contentView;
    /**
     * When true, setupViews returns the view without running bindViews and initData again.
     */
    protected boolean initialized = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void setTitle(String title) {
        ((AppCompatActivity)getActivity()).setTitle(title);
    }

    protected void setActionBarElevation(int elevation) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(elevation);
    }

    /**
     * Non-overlay path: binds and initializes the given view in place and returns that same view.
     * No state layouts are looked up here, so loadingView and the layout fields stay unset and the
     * state methods below need createLoadingLayout to have run first.
     */
    protected View setupViews(View view) {
        if (!initialized) {
            bindViews(view);
            initData(view);
        }
        return view;
    }

    protected View wrapWithLoading(View contentView, boolean autoLoadData) {
       return createLoadingLayout(contentView, autoLoadData, 0);
    }

    protected View createLoadingLayout(View originView, boolean autoLoadData, int backgroundResId) {
        RelativeLayout loadingLayout = new RelativeLayout(getActivity(), null);
        loadingLayout.addView(originView);

        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.inner_dialog_loading, null);
        // 0 means no override; any other value replaces the overlay's own background.
        if (backgroundResId != 0) {
            loadingView.setBackgroundResource(backgroundResId);
        }
        // Added after the content, so within the RelativeLayout the overlay is drawn above it and
        // covers it while visible.
        loadingLayout.addView(loadingView);

        // Looked up through the combined layout, so each id may come from either the content or
        // the overlay layout.
        dataLayout = (LinearLayout) loadingLayout.findViewById(R.id.loading_data);
        failedLayout = (LinearLayout) loadingLayout.findViewById(R.id.loading_failed);
        retryButton = (Button) loadingLayout.findViewById(R.id.retry);
        // Retry re-enters showLoading, which subclasses override to resend their requests, so a
        // retry reloads data rather than only resetting views.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLoadingFragment.this.showLoading();
            }
        });
        noContentLayout = (RelativeLayout)loadingLayout.findViewById(R.id.no_content_tip);

        // Binding and initializing run before showLoading because subclass overrides of
        // showLoading send requests whose callbacks write to the fields bound here.
        bindViews(originView);
        initData(originView);
        showLoading();

        return loadingLayout;
    }


    protected abstract void bindViews(View view);

    protected abstract void initData(View view);


    /**
     * Loading state: overlay and the data layout's parent shown, failure and empty-content layouts
     * hidden. Overrides call this first, then start loading.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        noContentLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.GONE);
        ViewUtil.getParentView(dataLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onOpen() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClose() {
        noContentLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
        ViewUtil.getParentView(dataLayout).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Page timing is keyed by the concrete subclass name, so each tab is reported as its own
        // page; onResume opens the span this call closes.
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(this,"########onActivityCreated#######");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(this,"########onAttach#######");
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Logger.debug(this,"########onAttachFragment#######");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(this,"########onAttachFragment#######");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(this,"########onStop#######");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(this,"########onDestroyView#######");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
