/*
 * Collects a new login password and sends it, with the cached phone number and a verification
 * code, to reset the login password. initData picks the title, reads the code from the host intent
 * and wires up the submit button. onClick sends ResetPasswordTask, and taskCallBack closes the
 * host activity.
 */
package com.privoto.android.seeo.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.ResetPasswordTask;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;

/**
 * @description page-设置新页面（修改）登陆密码
 */
public class UpdateLoginPasswordFragment extends BaseLoadingFragment implements View.OnClickListener,
        OnTaskCallBackListener<ChildResponse> {

    private Button submitButton;
    private EditText passwordEdit;
    private AccountInfo accountInfo;
    /**
     * Verification code read from the host intent in initData and passed to ResetPasswordTask.
     */
    private String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_login_password, null);
        return setupViews(view);
    }

    @Override
    protected void bindViews(View view) {
        passwordEdit = findView(view, R.id.update_login_password);
        submitButton = findView(view, R.id.update_login_password_submit);
    }

    @Override
    protected void initData(View view) {
        setupActionBar();
        accountInfo = CacheManager.getInstance().getAccountInfo();
        // An empty or "0" login password counts as unset and chooses the set title over the modify
        // one; the cached account must not be null here.
        if (ValidationUtil.isEmpty(accountInfo.getUserPass()) || "0".equals(accountInfo.getUserPass())) {
            setTitle(getString(R.string.set_login_password));
        } else {
            setTitle(getString(R.string.modify_login_password));
        }
        // The host intent must carry a bundle extra named "bundle"; otherwise getBundleExtra
        // returns null and getString throws.
        code = getActivity().getIntent().getBundleExtra("bundle").getString("code");
        // Logs only whether the code exists, never its value.
        Logger.error(this, "code present:" + (code != null));
        SlideBinder.bindViewState(null, submitButton, passwordEdit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ValidationUtil.isEditTextEmpty(passwordEdit)) {
            ToastUtil.showToast(getString(R.string.login_password_empty));
        } else {
            // The phone is read from the cache at click time rather than from the accountInfo
            // field, so a cached account must exist when submit is tapped.
            ResetPasswordTask resetPasswordTask = new ResetPasswordTask(CacheManager.getInstance().getAccountInfo()
                    .getPhone(), passwordEdit.getText().toString(), code, this);
            MsgFactory msgFactory = new MsgFactory();
            Msg msg = new Msg(msgFactory.createListener(getActivity(), false));
            MsgService.send(msg, resetPasswordTask);
        }
    }


    @Override
    public void taskCallBack(ChildResponse response) {
        // Closes the host activity without reading the response.
        getActivity().finish();
    }
}
