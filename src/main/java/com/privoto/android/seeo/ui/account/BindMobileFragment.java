/*
 * Lets the user enter a new phone number, request an SMS code for it and submit both to change the
 * bound phone. A get-code tap validates the number and sends GetCodeTask with this fragment as
 * callback, and that callback starts a countdown on the get-code view. A submit tap validates the
 * code and sends ChangePhoneTask, whose own callback closes the host activity. Both tasks go
 * through MsgService with a listener that MsgFactory builds on the current activity.
 */
package com.privoto.android.seeo.ui.account;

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
import com.privoto.android.seeo.net.task.account.ChangePhoneTask;
import com.privoto.android.seeo.net.task.account.GetCodeTask;
import com.privoto.android.seeo.util.Countdown;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;

/**
 * 绑定手机界面
 *
 */
public class BindMobileFragment extends BaseLoadingFragment implements View.OnClickListener, OnTaskCallBackListener {
    private Button submitButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private AccountInfo accountInfo;
    private Countdown countDownHelper;

    /**
     * Only GetCodeTask reports here, since ChangePhoneTask uses changePhoneCallback; the result is
     * cast to ValidationCode, so the task must deliver that type.
     */
    @Override
    public void taskCallBack(Object result) {
        //验证码发送成功
        startCountDown((ValidationCode) result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        final View rootView = inflater.inflate(R.layout.fragment_bind_mobile, null);
        return setupViews(rootView);
    }


    @Override
    protected void bindViews(View view) {
        submitButton = findView(view, R.id.bind_mobile_submit);
        phoneEdit = findView(view, R.id.bind_mobile_phone_number);
        codeEdit = findView(view, R.id.bind_mobile_code);
        getCodeView = findView(view, R.id.bind_mobile_get_code);
    }

    @Override
    protected void initData(View view) {
        setupActionBar();
        accountInfo = CacheManager.getInstance().getAccountInfo();
        setTitle(getString(R.string.set_new_mobile_number));
        SlideBinder.bindViewState(null, submitButton, phoneEdit, codeEdit);
        submitButton.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        // The countdown drives the get-code view, so it must be built after bindViews has found
        // that view.
        countDownHelper = new Countdown(getCodeView);
        accountInfo = CacheManager.getInstance().getAccountInfo();
    }

    private void requestCode() {
        // The phone text is sent as typed; onClick has already checked it with isPhoneNumber
        // before calling this.
        GetCodeTask getCodeTask = new GetCodeTask(phoneEdit.getText().toString(), "text", "bindPhone", this);
        MsgFactory msgFactory = new MsgFactory();
        Msg msg = new Msg(msgFactory.createListener(getActivity(), false));
        MsgService.send(msg, getCodeTask);
    }

    private void submitBindPhone() {
        ChangePhoneTask changePhoneTask = new ChangePhoneTask(phoneEdit.getText().toString(), codeEdit.getText()
                .toString(), changePhoneCallback);
        MsgFactory msgFactory = new MsgFactory();
        Msg msg = new Msg(msgFactory.createListener(getActivity(), false));
        MsgService.send(msg, changePhoneTask);
    }


    @Override
    public void onClick(View v) {
        // Only the submit button and the get-code view have this listener, so any click that is
        // not get-code is treated as submit. The phone format is checked only before requesting a
        // code; submit checks just the six-digit code.
        if (v.getId() == R.id.bind_mobile_get_code) {
            if (!ValidationUtil.isPhoneNumber(phoneEdit)) {
                ToastUtil.showToast(getString(R.string.phone_number_11));
            } else {
                requestCode();
            }
        } else {
            if (!ValidationUtil.isSixDigitCode(codeEdit)) {
                ToastUtil.showToast(getString(R.string.validation_password_empty));
                return;
            }
            submitBindPhone();
        }
    }

    /**
     * 启动倒计时
     */
    public void startCountDown(ValidationCode code) {
        // Runs once sending a code has succeeded, restarting the countdown on the get-code view
        // each time.
        countDownHelper.start();
    }


    /**
     * A separate callback keeps the change-phone result away from taskCallBack above. When called,
     * it closes the host activity without reading the response.
     */
    OnTaskCallBackListener<ChildResponse> changePhoneCallback = new OnTaskCallBackListener<ChildResponse>() {
        @Override
        public void taskCallBack(ChildResponse response) {
            getActivity().finish();
        }
    };


}
