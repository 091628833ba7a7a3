/*
 * Runs the first step of password recovery. The user enters a phone number and asks for a code
 * (GetCodeTask), whose reply reaches this fragment's raw taskCallBack and starts a countdown on
 * the get-code text. The user then enters the code, and VerifyCodeTask reports to
 * taskCallBackListener. That listener opens ResetPasswordFragment with the code and phone, then
 * finishes the current activity.
 */
package com.privoto.android.seeo.ui.account.password;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.GetCodeTask;
import com.privoto.android.seeo.net.task.account.VerifyCodeTask;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.util.Countdown;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class FindPasswordFragment extends BaseLoadingFragment implements View.OnClickListener, OnTaskCallBackListener {
    private EditText usernameEdit;
    private Button   findButton;
    private TextView getCodeText;
    private Countdown countdown;
    private EditText  codeEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_password, null);
        return setupViews(view);
    }

    @Override
    protected void bindViews(View view) {
        findButton = (Button) view.findViewById(R.id.find_password_button);
        usernameEdit = findView(view, R.id.find_password_username);
        codeEdit = findView(view, R.id.find_password_code);
        getCodeText = findView(view, R.id.find_password_get_code);
    }

    @Override
    protected void initData(View view) {
        getActivity().setTitle(R.string.find_password);
        setupActionBar();
        findButton.setOnClickListener(this);
        SlideBinder.bindViewState(null, findButton, usernameEdit, codeEdit);
        getCodeText.setOnClickListener(this);
        // The countdown drives the get-code text. It is created in initData, so initData must run
        // before any code reply arrives.
        countdown = new Countdown(getCodeText);
    }

    private void requestCode() {
        // A code is requested only for input passing the isPhoneNumber check. The "text" and
        // "resetPassword" arguments are passed to the task as they stand.
        if (!ValidationUtil.isPhoneNumber(usernameEdit)) {
            ToastUtil.showToast(getString(R.string.phone_number_11));
        } else {
            GetCodeTask getCodeTask = new GetCodeTask(usernameEdit.getText().toString(), "text", "resetPassword", this);
            MsgService.send(new Msg(new MsgFactory().createListener(getActivity(), false)), getCodeTask);
        }
    }

    private void verifyCode() {
        // The code must pass isSixDigitCode; on failure the toast uses the
        // validation_password_empty resource.
        if (!ValidationUtil.isSixDigitCode(codeEdit)) {
            ToastUtil.showToast(getString(R.string.validation_password_empty));
        } else {
            VerifyCodeTask task = new VerifyCodeTask(codeEdit.getText().toString(), usernameEdit.getText().toString(), taskCallBackListener);
            MsgService.send(new Msg(new MsgFactory().createListener(getActivity(), false)), task);
        }
    }

    /**
     * Calls goToReset for every reply without inspecting it.
     */
    OnTaskCallBackListener<ChildResponse> taskCallBackListener = new OnTaskCallBackListener<ChildResponse>() {
        @Override
        public void taskCallBack(ChildResponse response) {
            goToReset();
        }
    };

    private void goToReset() {
        Bundle bundle = new Bundle();
        bundle.putString("code", codeEdit.getText().toString());
        bundle.putString("phone", usernameEdit.getText().toString());
        // The reset screen is launched for result with request code 1, and then the current
        // activity is set to RESULT_OK and finished at once, so the user does not come back to
        // this screen.
        SimpleActivity.launchFragmentForResult(FindPasswordFragment.this, ResetPasswordFragment.class.getName(), 1, bundle);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_password_button) {
            verifyCode();
        } else if (v.getId() == R.id.find_password_get_code) {
            requestCode();
        }
    }

    @Override
    public void taskCallBack(Object result) {
        startCountdown((ValidationCode)result);
    }

    public void startCountdown(ValidationCode data){
        countdown.start();
    }
}
