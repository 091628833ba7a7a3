/*
 * First registration step: it checks the phone number and, when the slider is unlocked, sends it
 * for a verification request. On success it opens RegisterActivity with the number under "phone"
 * and request code 1; an invalid number or a failed response resets the slider. When
 * RegisterActivity reports RESULT_OK for request 1, this screen also finishes. Each resume resets
 * the slider, binds it to the phone field again, and closes the screen if the cached login state
 * shows the user is logged in.
 */
package com.privoto.android.seeo.ui.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.CheckMobile;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.VerifyMobileNumberTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.widget.SlideToUnlock;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;

/**
 * 注册前置验证界面
 */
public class RegisterCheckActivity extends BaseActivity implements SlideToUnlock.OnUnlockListener {

    private EditText       phoneInput;
    private SlideToUnlock  slideUnlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_check);
        enableHomeAsUp();
        setTitle(R.string.register);
    }

    @Override
    protected void initViews() {
        phoneInput = findView(R.id.username);
        // The cast fails at runtime if the layout's slide_to_unlock view is not a SlideToUnlock.
        slideUnlock = (SlideToUnlock) findViewById(R.id.slide_to_unlock);
        slideUnlock.setOnUnlockListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onUnlock() {
        if (!ValidationUtil.isPhoneNumber(phoneInput)) {
            //手机号码有误
            ToastUtil.showToast(getString(R.string.phone_number_11));
            // The slider is reset so the user can slide again after correcting the number.
            slideUnlock.init();
        } else {
            //获取前置验证任务
            VerifyMobileNumberTask task = new VerifyMobileNumberTask(phoneInput.getText().toString(), taskCallBackListener);
            //交给消息中心执行
            MsgService.send(new Msg(new MsgFactory().createListener(this, false)), task);
        }
    }

    /**
     * 手机号码前置验证回调
     * 
     */
    OnTaskCallBackListener<ChildResponse<CheckMobile>> taskCallBackListener = new OnTaskCallBackListener<ChildResponse<CheckMobile>>() {

        @Override
        public void taskCallBack(ChildResponse<CheckMobile> response) {
            // On success, the number is read from the input field again rather than taken from the
            // task.
            if (ClientResponseValidate.isSuccess(response)) {
                //跳转到注册界面并携带用户输入的电话号码
                Bundle bundle = new Bundle();
                bundle.putString("phone", phoneInput.getText().toString());
                // Request code 1 must match the check in onActivityResult, or this screen will
                // stay open after registration.
                startActivityWithBundle(RegisterCheckActivity.this, RegisterActivity.class, bundle, 1);
            } else {
                // On failure, the response goes to ClientResponseValidate.validate and the slider
                // is relocked.
                ClientResponseValidate.validate(response);
                slideUnlock.init();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // register_menu supplies the menu_login item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.register_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from RegisterActivity without registering shows the slider locked again.
        slideUnlock.init();
        SlideBinder.bindSlide(slideUnlock, new EditText[]{phoneInput});
        // A login completed elsewhere closes this screen as soon as it comes back to the front.
        if (CacheManager.getInstance().getLogin().isLogin()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.menu_login) {
            // Unlike RegisterActivity, this screen does not finish here, so it stays in the back
            // stack under the login screen.
            start(this, LoginActivity.class, null);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(this, "###########onActivityResult#############");
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves this screen open.
        if (resultCode == RESULT_OK) {
            Logger.debug(this, "###########RESULT_OK#############");
            if (requestCode == 1) {
                finish();
            }
        }
    }
}
