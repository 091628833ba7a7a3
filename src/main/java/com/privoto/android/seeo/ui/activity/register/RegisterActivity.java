/*
 * Collects a verification code and a new password for a phone number passed in by the previous
 * screen, then submits the registration. On start it reads the number from the intent's "bundle"
 * extra and requests a code at once; the get-code text repeats that request, and the mode switch
 * chooses text or voice delivery for the next request. Each code response starts the countdown and
 * stores the user id that the registration task later sends with the phone, password and code. A
 * successful registration returns RESULT_OK to the caller and closes this screen.
 */
package com.privoto.android.seeo.ui.activity.register;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.util.Countdown;
import com.privoto.android.seeo.util.SlideBinder;
import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.net.task.account.GetCodeTask;
import com.privoto.android.seeo.net.task.account.RegisterTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button      registerButton;
    private TextView    modeSwitchText;
    private TextView    callTipText;
    private TextView    getCodeText;
    private EditText    codeEdit;
    private EditText    passwordEdit;

    /**
     * Created in initData on getCodeText, started by each code response and stopped in onDestroy.
     */
    private Countdown   codeCountdown;
    // 消息或电话验证码
    private boolean     voiceMode;
    /**
     * Null until the first code response arrives; the register task sends whatever value it holds
     * at click time.
     */
    private String      userId;
    private String      phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        enableHomeAsUp();
        setTitle(R.string.register);
    }

    @Override
    protected void initViews() {
        modeSwitchText = findView(R.id.register_msg_call);
        modeSwitchText.setOnClickListener(this);
        getCodeText = findView(R.id.register_get_code);
        getCodeText.setOnClickListener(this);
        callTipText = findView(R.id.register_call_tip);

        codeEdit = findView(R.id.register_code);
        passwordEdit = findView(R.id.register_password);
        registerButton = findView(R.id.register_button);
        registerButton.setOnClickListener(this);
        SlideBinder.bindViewState(null, registerButton, codeEdit, passwordEdit);
    }

    @Override
    protected void initData() {
        //Get the bundle
        Bundle bundle = getIntent().getBundleExtra("bundle");
        //Extract the data…
        phone = bundle.getString("phone");
        Logger.debug(this, "phone:" + phone);
        codeCountdown = new Countdown(getCodeText);
        // The first request always uses text delivery, because voiceMode starts as false.
        sendValidationCode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own; any menu shown comes from the superclass.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Finishing after opening the login screen keeps Back from returning to this half-finished
        // registration.
        if (item.getItemId() == R.id.menu_login) {
            start(this, LoginActivity.class, null);
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only three views use this listener, so the final else branch handles only the mode
        // switch text.
        if (v.getId() == R.id.register_get_code) {
            sendValidationCode();
        } else if (v.getId() == R.id.register_button) {
            // The code is checked before the password, so only one toast appears per tap.
            if (!ValidationUtil.isSixDigitCode(codeEdit)) {
                ToastUtil.showToast(getString(R.string.toast_6_code));
            } else if (passwordEdit.length() < 6 || passwordEdit.length() > 20) {
                ToastUtil.showToast(getString(R.string.hint_reset_password));
            } else {
                //执行注册任务
                RegisterTask task = new RegisterTask(userId, phone, passwordEdit.getText().toString(),
                        codeEdit.getText().toString(), new OnTaskCallBackListener() {
                            @Override
                            public void taskCallBack(Object response) {
                                // RESULT_OK reaches RegisterCheckActivity, which started this
                                // screen with request code 1 and finishes itself when it sees that
                                // result.
                                setResult(RESULT_OK);
                                finish();
                            }

                        });
                //交给消息中心执行
                MsgService.send(new Msg(new MsgFactory().createListener(this, false)), task);
            }
        } else {
            // Toggling does not send anything; the new mode only affects the next code request.
            voiceMode = !voiceMode;
            if (voiceMode) {
                modeSwitchText.setText(R.string.msg_code);
                callTipText.setVisibility(View.VISIBLE);
                codeCountdown.setType(1);
                // The button label changes only when no countdown is running, so the countdown's
                // own text is not overwritten.
                if (codeCountdown.isComplete()) {
                    getCodeText.setText(R.string.call_code_button);
                }
            } else {
                modeSwitchText.setText(R.string.call_code);
                codeCountdown.setType(0);
                if (codeCountdown.isComplete()) {
                    getCodeText.setText(R.string.msg_code_button);
                }
                callTipText.setVisibility(View.GONE);
            }
        }
    }

    private void sendValidationCode() {
        //执行获取验证码任务
        GetCodeTask task = new GetCodeTask(phone, voiceMode ? "voice" : "text", "register", new OnTaskCallBackListener() {
            @Override
            public void taskCallBack(Object response) {
                // The response is cast directly, so this task must deliver a ValidationCode.
                onValidationCodeReceived((ValidationCode) response);
            }

            public void onValidationCodeReceived(ValidationCode code) {
                codeCountdown.start();
                userId = code.getUserId();
                Logger.debug(this, "userId:" + userId);

            }
        });
        //交给消息中心执行
        MsgService.send(new Msg(new MsgFactory().createListener(this, false)), task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates getCodeText after this screen is gone.
        codeCountdown.stop();
    }
}
