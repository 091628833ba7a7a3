package com.privoto.android.seeo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.LoginTask;
import com.privoto.android.seeo.net.task.account.ThirdPartLoginTask;
import com.privoto.android.seeo.ui.account.bind.BindMobileNumberFragment;
import com.privoto.android.seeo.ui.account.password.FindPasswordFragment;
import com.privoto.android.seeo.ui.activity.register.RegisterCheckActivity;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.util.SlideBinder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ToastUtil;

/**
 * Login screen with account and password, WeChat, and the links to register and to find a
 * password. Callers read only RESULT_OK, which is set before the screen closes after any login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_BIND = 2;

    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        enableHomeAsUp();
        setTitle(R.string.login);
    }

    @Override
    protected void initViews() {
        accountEdit = findView(R.id.login_account);
        passwordEdit = findView(R.id.login_password);
        Button loginButton = findView(R.id.login_submit);
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        SlideBinder.bindViewState(null, loginButton, accountEdit, passwordEdit);
    }

    @Override
    protected void initData() {
        // A code left by an earlier WeChat authorisation must not log in on its own.
        CacheManager.getInstance().setCode(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_submit) {
            MsgService.send(new Msg(new MsgFactory().createListener(this, false)),
                    new LoginTask(accountEdit.getText().toString(), passwordEdit.getText().toString(), loginCallback));
        } else if (v.getId() == R.id.login_register) {
            startActivityWithBundle(this, RegisterCheckActivity.class, null, REQUEST_REGISTER);
        } else if (v.getId() == R.id.login_forget_password) {
            SimpleActivity.launch(this, FindPasswordFragment.class.getName());
        } else if (v.getId() == R.id.login_weixin) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtil.showToast(getString(R.string.weixin_not_installed));
            } else {
                // WXEntryActivity receives the answer and leaves its code in CacheManager for onResume.
                api.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = CacheManager.getInstance().getCode();
        if (code != null) {
            CacheManager.getInstance().setCode(null);
            MsgService.send(new Msg(new MsgFactory().createListener(this, false)),
                    new ThirdPartLoginTask(code, thirdPartCallback));
        }
    }

    /**
     * LoginTask has cached the Login and called notifyAccountUpdated when the response is a success.
     */
    private OnTaskCallBackListener<ChildResponse<Login>> loginCallback = new OnTaskCallBackListener<ChildResponse<Login>>() {
        @Override
        public void taskCallBack(ChildResponse<Login> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Code "1": the WeChat account already has a phone, so this is the login. Code "2": a phone must be bound
     * first; the bind screens cache the Login and return RESULT_OK.
     */
    private OnTaskCallBackListener<ChildResponse<Login>> thirdPartCallback = new OnTaskCallBackListener<ChildResponse<Login>>() {
        @Override
        public void taskCallBack(ChildResponse<Login> response) {
            Login login = response.getData();
            if ("1".equals(response.getCode())) {
                login.setLogin(true);
                CacheManager.getInstance().setLogin(login);
                notifyAccountUpdated();
                setResult(RESULT_OK);
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("login", login);
                SimpleActivity.launchForResult(LoginActivity.this, BindMobileNumberFragment.class.getName(), REQUEST_BIND, bundle);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            notifyAccountUpdated();
        }
        // Registering (RegisterTask) and binding a phone both end with a cached, logged-in Login.
        if (CacheManager.getInstance().getLogin().isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Called once a new Login is cached: the account tab, the recently charged games and the order lists reload.
     */
    public static void notifyAccountUpdated() {
        Context context = SalvageApplication.getAppContext();
        context.sendBroadcast(new Intent("com.privoto.android.seeo.UPDATE_ACCOUNT_INFO"));
        context.sendBroadcast(new Intent("com.privoto.android.seeo.UPDATE_HISTORY_CHARGE"));
        HomeOrderFragment.refresh();
    }
}
