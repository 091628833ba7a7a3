/*
 * Collects a new pay password and submits it with a verification code taken from the host
 * activity's intent. initData sets the title from the cached account and reads the code. onClick
 * sends PayPasswordTask with this fragment as callback, and taskCallBack closes the host activity.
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
import com.privoto.android.seeo.net.task.account.PayPasswordTask;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;

/**
 * 设置支付密码页面
 *
 */
public class PayPasswordFragment extends BaseLoadingFragment implements View.OnClickListener,
        OnTaskCallBackListener<ChildResponse> {
    private Button submitButton;
    private EditText passwordEdit;
    private AccountInfo accountInfo;
    /**
     * Verification code from the launching intent, sent unchanged together with the password.
     */
    private String code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_pay_password, null);
        return setupViews(rootView);
    }

    @Override
    protected void bindViews(View view) {
        submitButton = findView(view, R.id.pay_password_submit);
        passwordEdit = findView(view, R.id.pay_password_password);
    }

    @Override
    protected void initData(View view) {
        setupActionBar();
        accountInfo = CacheManager.getInstance().getAccountInfo();
        // Empty or "0" means no pay password yet, so the title says set rather than modify. A
        // cached account is required here, since getPayPass is called on it directly.
        if (ValidationUtil.isEmpty(accountInfo.getPayPass()) || "0".equals(accountInfo.getPayPass())) {
            setTitle(getString(R.string.set_pay_password));
        } else {
            setTitle(getString(R.string.modify_pay_password));
        }
        SlideBinder.bindViewState(null, submitButton, passwordEdit);
        submitButton.setOnClickListener(this);
        // Requires a bundle extra named "bundle" on the host intent; without it getBundleExtra
        // returns null and the getString call throws. A missing "code" key leaves code null.
        code = getActivity().getIntent().getBundleExtra("bundle").getString("code");
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked; no length or format rule is applied to the pay password
        // before sending.
        if (ValidationUtil.isEditTextEmpty(passwordEdit)) {
            ToastUtil.showToast(getString(R.string.login_password_empty));
        } else {
            PayPasswordTask payPasswordTask = new PayPasswordTask(code, passwordEdit.getText()
                    .toString(), this);
            MsgFactory msgFactory = new MsgFactory();
            Msg msg = new Msg(msgFactory.createListener(getActivity(), false));
            MsgService.send(msg, payPasswordTask);
        }
    }


    @Override
    public void taskCallBack(ChildResponse response) {
        getActivity().finish();
    }
}
