/*
 * Verifies the account's phone number with a text or voice code, for the flow picked by the
 * integer extra "data1". When it initializes, it reads the cached account, maps the type to an
 * action name and requests a code right away. The GetCodeTask reply comes back through
 * taskCallBack, which starts the resend countdown. Submitting a six-character code runs
 * VerifyCodeTask, whose listener opens the next screen for the type and finishes this activity
 * with RESULT_OK. The call-mode view toggles useVoiceCode, which sets the mode of the next code
 * request.
 */
package com.privoto.android.seeo.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.GetCodeTask;
import com.privoto.android.seeo.net.task.account.VerifyCodeTask;
import com.privoto.android.seeo.util.Countdown;
import com.privoto.android.seeo.util.PhoneUtil;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

/**
 * 验证手机号码界面
 */
public class ValidationPhoneFragment extends BaseLoadingFragment implements View.OnClickListener, OnTaskCallBackListener {

    private AccountInfo      accountInfo;
    private TextView         callModeView;
    private TextView         getCodeView;
    private TextView         callTipView;
    private Button           submitButton;
    private Countdown        codeCountdown;
    private EditText         codeInput;
    private TextView         phoneView;
    /**
     * False at start, so the first code requested in initData is a text message; each click on
     * callModeView flips it.
     */
    private boolean          useVoiceCode;
    /**
     * Action name sent with every GetCodeTask; initData sets it once from type.
     */
    private String           action;
    /**
     * Read from the intent extra "data1". Values 1, 2 and 3 each pick a next screen in
     * goToNextStep; any other value still requests a code with action "payPass" but opens no next
     * screen.
     */
    private int              type;

    @Override
    public void taskCallBack(Object data) {
        onCodeReceived((ValidationCode) data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupViews(inflater.inflate(R.layout.fragment_validation_phone, null));
    }

    @Override
    protected void bindViews(final View parentView) {
        callModeView = findView(parentView, R.id.validation_phone_msg_call);
        callModeView.setOnClickListener(this);
        getCodeView = findView(parentView, R.id.validation_phone_get_code);
        callTipView = findView(parentView, R.id.validation_phone_call_tip);
        submitButton = findView(parentView, R.id.validation_phone_submit);
        submitButton.setOnClickListener(this);
        codeInput = findView(parentView, R.id.validation_phone_code);
        phoneView = findView(parentView, R.id.validation_phone_number);
    }

    @Override
    protected void initData(final View parentView) {
        setupActionBar();
        setTitle(getString(R.string.validation_phone));
        SlideBinder.bindViewState(null, submitButton, codeInput);
        accountInfo = CacheManager.getInstance().getAccountInfo();
        // Unboxing throws NullPointerException if the launching intent carries no Integer under
        // "data1".
        type = (Integer) getActivity().getIntent().getSerializableExtra("data1");
        codeCountdown = new Countdown(getCodeView);
        try {
            // If masking fails, the error is only printed and the phone view keeps its layout
            // text.
            phoneView.setText(PhoneUtil.maskPhone(accountInfo.getPhone()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 1) {
            // Example: a stored password of "0" or an empty one counts as unset, so type 1 gives
            // "setPassword"; any other value gives "resetPassword".
            if (ValidationUtil.isEmpty(accountInfo.getUserPass()) || "0".equals(accountInfo.getUserPass())) {
                action = "setPassword";
            } else {
                action = "resetPassword";
            }
        } else if (type == 2) {
            action = "changePhone";
        } else {
            action = "payPass";
        }
        getCodeView.setOnClickListener(this);
        // A code is requested as soon as the screen initializes, with no user input; action must
        // already be set here.
        sendCode();
    }

    private void sendCode() {
        // The mode string follows useVoiceCode at call time; this fragment receives the result in
        // taskCallBack.
        GetCodeTask task = new GetCodeTask(accountInfo.getPhone(), useVoiceCode ? "voice" : "text", action, this);
        Msg msg = new Msg(new MsgFactory().createListener(getActivity(), false));
        MsgService.send(msg, task);
    }

    private void verifyCode() {
        // Sends the typed code together with the cached phone; the reply goes to
        // taskCallBackListener.
        VerifyCodeTask task = new VerifyCodeTask(codeInput.getText().toString(), accountInfo.getPhone(), taskCallBackListener);
        Msg msg = new Msg(new MsgFactory().createListener(getActivity(), false));
        MsgService.send(msg, task);
    }

    /**
     * Moves on to the next step without reading the response contents.
     */
    OnTaskCallBackListener<ChildResponse> taskCallBackListener = new OnTaskCallBackListener<ChildResponse>() {

                                                                            @Override
                                                                            public void taskCallBack(ChildResponse response) {
                                                                                goToNextStep();
                                                                            }
                                                                        };

    /**
     * Types 1 and 3 forward the verified code in the bundle under "code", while type 2 launches
     * BindMobileFragment without it. This activity then finishes with RESULT_OK in every case,
     * even when no screen was launched.
     */
    private void goToNextStep() {
        Bundle bundle = new Bundle();
        bundle.putString("code", codeInput.getText().toString());
        if (type == 1) {
            SimpleActivity.launchFragmentForResult(ValidationPhoneFragment.this, UpdateLoginPasswordFragment.class.getName(), REQUEST_CODE, bundle);
        } else if (type == 2) {
            SimpleActivity.launchFragment(ValidationPhoneFragment.this, BindMobileFragment.class.getName());
        } else if (type == 3) {
            SimpleActivity.launchFragmentForResult(ValidationPhoneFragment.this, PayPasswordFragment.class.getName(), REQUEST_CODE, bundle);
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.validation_phone_get_code) {
            sendCode();
        } else if (view.getId() == R.id.validation_phone_submit) {
            Logger.error(this, "type:" + type);
            // Example: "12345" has length 5 and only shows the toast; only exactly six characters
            // reach verifyCode.
            if (ValidationUtil.isEditTextEmpty(codeInput) || codeInput.getText().length() != 6) {
                ToastUtil.showToast(getString(R.string.validation_password_empty));
                return;
            }
            verifyCode();
        } else {
            // toggles between voice code and text message code
            useVoiceCode = !useVoiceCode;
            // Voice mode sets countdown type 1 and text mode sets type 0. The get-code label is
            // rewritten only when isComplete() reports true.
            if (useVoiceCode) {
                callModeView.setText(R.string.msg_code);
                codeCountdown.setType(1);
                if (codeCountdown.isComplete()) {
                    getCodeView.setText(R.string.call_code_button);
                }
            } else {
                callModeView.setText(R.string.call_code);
                codeCountdown.setType(0);
                if (codeCountdown.isComplete()) {
                    getCodeView.setText(R.string.msg_code_button);
                }
            }
        }
    }

    private static final int REQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown that onCodeReceived started, once the fragment is destroyed.
        codeCountdown.stop();
    }

    public void onCodeReceived(ValidationCode validationCode) {
        // Only restarts the resend countdown; the received code object is not read.
        codeCountdown.start();
    }
}
