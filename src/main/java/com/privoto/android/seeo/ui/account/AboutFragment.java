/*
 * Shows the about screen: a header with the app's version name and four tappable rows, of which
 * one opens the guide activity and three open fixed web pages in an in-app web view. onCreateView
 * sets up the action bar and version text, then hands the inflated view to setupViews. bindViews
 * caches the four row layouts and initData registers this fragment as their click listener, so
 * bindViews has to run before initData.
 */
package com.privoto.android.seeo.ui.account;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.PilotActivity;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.valsavel.salvage.util.DeviceInfo;

/**
 * 关于页面
 * 
 */
public class AboutFragment extends BaseLoadingFragment implements View.OnClickListener {
    private RelativeLayout functionIllustrateParent;
    private RelativeLayout companyBriefParent;
    private RelativeLayout focusWeixinParent;
    private RelativeLayout contactUsParent;
    private TextView versionText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        setTitle(getString(R.string.about));
        setActionBarElevation(0);
        setupActionBar();
        // The label is a string resource followed directly by the package's versionName; for a
        // versionName of 2.3.1 it reads the resource text then 2.3.1, with no separator added
        // here.
        PackageInfo packageInfo = DeviceInfo.getInstance().getPackageInfo();
        versionText = findView(rootView, R.id.version_name);
        versionText.setText(getString(R.string.seeo_game_switch_semi) + packageInfo.versionName);
        return setupViews(rootView);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves all four rows, so the choice is made by view id; a click on any
        // other view does nothing.
        if (v.getId() == R.id.about_function_illustrate_parent) {
            Bundle bundle = new Bundle();
            // The bundle is empty, so the guide screen gets no parameters from here.
            BaseActivity.start(getActivity(), PilotActivity.class, bundle);
        } else if (v.getId() == R.id.about_company_brief_parent) {
            NormalWebViewActivity.open(getActivity(), "http://m.trade.example/app/1.0/company.htm");

        } else if (v.getId() == R.id.about_focus_weixin_parent) {
            NormalWebViewActivity.open(getActivity(), "http://m.trade.example/app/1.0/guanzhuweixin.htm");

        } else if (v.getId() == R.id.about_contact_us_parent) {
            NormalWebViewActivity.open(getActivity(), "http://m.trade.example/app/1.0/contact_me.htm");

        }
    }

    @Override
    protected void bindViews(View view) {
        functionIllustrateParent = findView(view, R.id.about_function_illustrate_parent);
        companyBriefParent=findView(view,R.id.about_company_brief_parent);
        focusWeixinParent=findView(view,R.id.about_focus_weixin_parent);
        contactUsParent=findView(view,R.id.about_contact_us_parent);
    }

    @Override
    protected void initData(View view) {
        // These fields stay null until bindViews has run, so calling this first would throw.
        functionIllustrateParent.setOnClickListener(this);
        companyBriefParent.setOnClickListener(this);
        focusWeixinParent.setOnClickListener(this);
        contactUsParent.setOnClickListener(this);

    }


}
