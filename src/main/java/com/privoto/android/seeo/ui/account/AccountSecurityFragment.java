/*
 * Shows the account security screen, labelling its rows from the cached account and routing taps
 * either to a phone-verification step or to logout. initData reads the cached AccountInfo once and
 * picks each row's text. onClick checks that same record before launching ValidationPhoneFragment
 * for a result, passing extra "data1" as 1, 2 or 3 to say which change follows verification. A
 * successful result finishes the host activity, so the user leaves this screen once a change
 * completes.
 */
package com.privoto.android.seeo.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.util.PhoneUtil;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;

/**
 * 账号安全页面
 *
 */
public class AccountSecurityFragment extends BaseLoadingFragment implements View.OnClickListener {


    /**
     * Cached account read in initData; onClick and hasPayPassword read it and treat null as no
     * account.
     */
    private AccountInfo accountInfo;
    private TextView bindChangeText;
    private TextView bindChangeTipText;
    private TextView setPayPasswordText;
    private TextView modifyPasswordText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_security, container, false);
        return setupViews(rootView);
    }

    @Override
    protected void bindViews(View view) {
        modifyPasswordText = findView(view, R.id.account_security_modify_password);
        bindChangeText = findView(view, R.id.account_security_bind_change);
        setPayPasswordText = findView(view, R.id.account_security_set_pay_password);
        bindChangeTipText = findView(view, R.id.account_security_bind_change_tip);
    }

    @Override
    protected void initData(View view) {
        // Listeners are attached before the null check below, so logout still works when no
        // account is cached. The other three rows then fall to the final toast in onClick, because
        // hasPayPassword is false.
        findView(view, R.id.account_security_modify_password_parent).setOnClickListener(this);
        findView(view, R.id.account_security_bind_change_parent).setOnClickListener(this);
        findView(view, R.id.account_security_set_pay_password_parent).setOnClickListener(this);
        findView(view, R.id.account_security_logout).setOnClickListener(this);
        setTitle(this.getString(R.string.account_security));
        setActionBarElevation(0);
        setupActionBar();
        accountInfo = CacheManager.getInstance().getAccountInfo();
        if (accountInfo == null)
            return;
        // Without a phone the tip is cleared. With one, an 11-character number is shown through
        // PhoneUtil.maskPhone and any other length is shown as stored.
        if (ValidationUtil.isEmpty(accountInfo.getPhone())) {//还未绑定手机
            bindChangeTipText.setText("");
            bindChangeText.setText(R.string.bind_change_mobile_number);
        } else {//已经绑定手机
            if (!ValidationUtil.isEmpty(accountInfo.getPhone())) {
                if (accountInfo.getPhone().length() == 11) {
                    bindChangeTipText.setText(PhoneUtil.maskPhone(accountInfo.getPhone()));
                } else {
                    bindChangeTipText.setText(accountInfo.getPhone());
                }
            }
            bindChangeText.setText(R.string.bind_mobile_number);
        }


        // An empty pay password and the string "0" both count as not set and choose the set label;
        // any other value chooses the modify label. The login password row below uses the same
        // rule.
        if (ValidationUtil.isEmpty(accountInfo.getPayPass()) || accountInfo.getPayPass().equals("0")) {//是否设置过支付密码 ?否
            setPayPasswordText.setText(R.string.set_pay_password);
        } else {
            setPayPasswordText.setText(R.string.modify_pay_password);
        }

        if (ValidationUtil.isEmpty(accountInfo.getUserPass()) || accountInfo.getUserPass().equals("0")) {
            modifyPasswordText.setText(R.string.set_login_password);
        } else {
            modifyPasswordText.setText(R.string.modify_login_password);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three action rows needs both a matching id and a true hasPayPassword; if it
        // is false, the click falls through to the last else and shows the go-to-web toast. With a
        // bound phone, the modify-password row sends data1 = 1, bind-change sends 2 and pay
        // password sends 3, all under request code 1.
        if (v.getId() == R.id.account_security_modify_password_parent && hasPayPassword()) {
            //修改登陆密码，若用户没有绑定手机了则不允许修改密码

            if (ValidationUtil.isEmpty(accountInfo.getPhone())) {
                ToastUtil.showToast(this.getString(R.string.bind_mobile_to_web_net));
            } else {
                SimpleActivity.launchFragmentForResultWithExtra(this, ValidationPhoneFragment.class.getName(),
                        1, "data1", Integer.valueOf(1));
            }
        } else if (v.getId() == R.id.account_security_bind_change_parent && hasPayPassword()) {

            if (ValidationUtil.isEmpty(accountInfo.getPhone())) {
                ToastUtil.showToast(this.getString(R.string.bind_mobile_to_web_net));
            } else {
                SimpleActivity.launchFragmentForResultWithExtra(this, ValidationPhoneFragment.class.getName(),
                        1, "data1", Integer.valueOf(2));
            }
        } else if (v.getId() == R.id.account_security_set_pay_password_parent && hasPayPassword()) {
            if (ValidationUtil.isEmpty(accountInfo.getPhone())) {
                ToastUtil.showToast(this.getString(R.string.bind_mobile_to_web_net));
            } else {
                SimpleActivity.launchFragmentForResultWithExtra(this, ValidationPhoneFragment.class.getName(),
                        1, "data1", Integer.valueOf(3));
            }

        } else if (v.getId() == R.id.account_security_logout) {
            // ClientResponseValidate performs the logout, after which the host activity is closed.
            ClientResponseValidate.logout(getActivity());
            getActivity().finish();
        } else {
            ToastUtil.showToast(this.getString(R.string.go_web_bind_phone));
        }
    }

    /**
     * 判断用户是否设置过支付密码，没设置过不允许进行下一步操作
     */
    private boolean hasPayPassword() {
        // False with no cached account, and for null or empty. True for any other value, including "0".
        return accountInfo != null && !ValidationUtil.isEmpty(accountInfo.getPayPass());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1, 2 or 3 closes the host activity. Launches here
        // always use request code 1, so a cancelled verification leaves the screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1
                    || requestCode == 2
                    || requestCode == 3) {//设置新手机,重新设置登录密码,设置支付密码成功后走此方法

                getActivity().finish();
            }

        }
    }
}
