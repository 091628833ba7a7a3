/*
 * Account tab showing the user's balance, gift count, display name and app version, with entries
 * to login, gifts, account security, about, version check and customer service. Its showLoading
 * override picks the data path. When logged in, it sends a UserInfoTask whose result comes back to
 * taskCallBack; otherwise it hides the overlay and restores placeholder texts through initData. A
 * receiver for the account-update broadcast, registered in onCreate and unregistered in onDestroy,
 * reruns showLoading. So does each switch to this tab once its views are bound. Actions that need
 * an account send logged-out users to the login screen.
 */
package com.privoto.android.seeo.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.Version;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.UserInfoTask;
import com.privoto.android.seeo.net.task.common.AppVersionTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.my.MyGiftActivity;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.account.AboutFragment;
import com.privoto.android.seeo.ui.account.AccountSecurityFragment;
import com.privoto.android.seeo.util.VersionTool;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.helper.PhoneUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseLoadingFragment implements View.OnClickListener,
    OnTaskCallBackListener<ChildResponse<AccountInfo>> {
    private TextView balanceText;
    private int page;
    private TextView nameText;
    private TextView giftText;
    private TextView versionCodeText;
    private RelativeLayout versionCheckParent;
    private TextView newVersionText;
    private RelativeLayout customerServiceParent;

    private List<String> labels = new ArrayList<>();
    /**
     * Stores the tab position under ARG_PAGE; onCreate reads it back through getArguments, so
     * instances need to come from this factory rather than the bare constructor.
     */
    public static AccountFragment newInstance(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_PAGE", page);
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("ARG_PAGE");
        // Registered on the host activity; it is removed again in onDestroy.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("com.privoto.android.seeo.UPDATE_ACCOUNT_INFO"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_forth, container,false);
        // Looked up before wrapping because wrapWithLoading calls initData, which sets this view's
        // text and click listener; bindViews does not bind it.
        nameText = findView(root, R.id.app_name);
        return wrapWithLoading(root, true);
    }

    @Override
    protected void bindViews(View view) {
        view.findViewById(R.id.home_forth_avaliable_gift_parent).setOnClickListener(this);
        view.findViewById(R.id.home_forth_surplus_amout_parent).setOnClickListener(this);
        view.findViewById(R.id.home_forth_about_parent).setOnClickListener(this);
        view.findViewById(R.id.home_forth_account_security_parent).setOnClickListener(this);
        balanceText = findView(view, R.id.home_forth_balance);
        giftText = findView(view, R.id.home_forth_gift);
        versionCodeText  = findView(view, R.id.version_code);
        versionCheckParent = findView(view, R.id.version_check_parent);
        newVersionText = findView(view, R.id.version_new);
        customerServiceParent = findView(view, R.id.home_forth_contact_customer_service_parent);
    }

    @Override
    protected void initData(View view) {
        PackageInfo info = DeviceInfo.getInstance().getPackageInfo();
        // Version label is the current-version string followed directly by the package's
        // versionName.
        versionCodeText.setText(getString(R.string.current_version) + info.versionName);
        // Balance, gift and name start as placeholders that taskCallBack later replaces. initData
        // ignores its argument and uses only bound fields, which lets showLoading call it with
        // null.
        balanceText.setText(getString(R.string.slash));
        nameText.setText(getString(R.string.login_password));

        nameText.setOnClickListener(this);
        versionCheckParent.setOnClickListener(this);
        customerServiceParent.setOnClickListener(this);
        giftText.setText("/");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(this, "###############onStop##################");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.home_forth_about_parent) {
            SimpleActivity.launch(getActivity(), AboutFragment.class.getName());
        } else if(view.getId() == R.id.home_forth_account_security_parent) {
           if(CacheManager.getInstance().getLogin().isLogin()) {
                SimpleActivity.launch(getActivity(), AccountSecurityFragment.class.getName());
            } else {
                SimpleActivity.start(getActivity(), LoginActivity.class);
            }
        } else if(view.getId() == R.id.home_forth_avaliable_gift_parent) {
            if(CacheManager.getInstance().getLogin().isLogin()) {
                start(getActivity(), MyGiftActivity.class, null);
            } else {
                SimpleActivity.start(getActivity(), LoginActivity.class);
            }
        } else if(view.getId() == R.id.app_name) {
            if(!CacheManager.getInstance().getLogin().isLogin()) {
                if (!CacheManager.getInstance().getLogin().isLogin()) {
                    start(getActivity(), LoginActivity.class, null);
                }
            }
        } else if(view.getId() == R.id.version_check_parent) {
            // The Msg carries a listener built by MsgFactory for the activity; the version result
            // goes to versionCallback, not to this fragment.
            MsgService.send(new Msg(new MsgFactory().createListener(getActivity(), false)), new AppVersionTask(versionCallback));
        } else if(view.getId() == R.id.home_forth_contact_customer_service_parent) {
            PhoneUtil.call(getActivity(), getString(R.string.service_center_number));
        }
    }

    OnTaskCallBackListener<ChildResponse<Version>> versionCallback = new OnTaskCallBackListener<ChildResponse<Version>>() {
        @Override
        public void taskCallBack(ChildResponse<Version> response) {

        }
    };

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reruns the whole reload, so an update broadcast refreshes balance, gifts and name,
            // or resets them to placeholders when no longer logged in.
            showLoading();
        }
    };
    @Override
    public void showLoading() {
        super.showLoading();
       // Logged in: the request's result reaches taskCallBack with this fragment as listener.
       // Logged out: no request is sent; onOpen hides the overlay and initData puts back the
       // placeholder texts.
       if(CacheManager.getInstance().getLogin().isLogin()) {
            MsgService.send(new Msg(), new UserInfoTask(this, this));
        } else {
            onOpen();
            initData(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so that destruction still completes.
        try{
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(this, "isVisibleToUser:" + isVisibleToUser);
        // Every time the tab becomes visible, account info is reloaded and the new-version badge
        // is toggled. Before the views are bound there is nothing to update: wrapping the new view
        // loads the account info then.
        if(isVisibleToUser && newVersionText != null) {
            showLoading();
            if(VersionTool.hasNewVersion()) {
                newVersionText.setVisibility(View.VISIBLE);
            } else {
                newVersionText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void taskCallBack(ChildResponse<AccountInfo> response) {
        balanceText.setText(DecimalUtils.formatString(response.getData().getAmout()));
        giftText.setText("" +response.getData().getHb());
        Login login = CacheManager.getInstance().getLogin();
        if(!ValidationUtil.isEmpty(login.getNickName())) {
            nameText.setText(login.getNickName());
        } else if(!ValidationUtil.isEmpty(login.getUserName())) {
            nameText.setText(login.getUserName());
        } else {
            nameText.setText(getString(R.string.app_name));
        }
    }


}
