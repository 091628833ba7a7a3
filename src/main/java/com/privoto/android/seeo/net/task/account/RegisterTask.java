/*
 * Registers a new account and logs the user in locally. The constructor puts the user id, phone
 * number, verification code and an encrypted password into a RegisterRequest, and handleMsg posts
 * it. handlerBack acts on a response of the same type. On success the phone and user id are read
 * back out of the request to build a logged-in Login, which is cached. Two update broadcasts then
 * go out, the home order list is refreshed and the listener gets true. Any other response goes to
 * ClientResponseValidate.validate.
 */
package com.privoto.android.seeo.net.task.account;

import android.content.Intent;

import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.SEEOAction;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.RegisterRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.util.AESUtil;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.StringUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class RegisterTask implements MsgNetHandler<ChildResponse<Login>> {

    private RegisterRequest registerRequest;
    private OnTaskCallBackListener onTaskCallBackListener;

    public RegisterTask(String userId, String tel, String password, String code, OnTaskCallBackListener taskCallBackListener) {
        registerRequest = new RegisterRequest();
        registerRequest.addParam("userId", userId);
        // AESUtil encrypts the password with a key that StringUtil.digest derives from the
        // verification code, which is also sent on its own as "code".
        registerRequest.addParam("userPassword", AESUtil.encrypt(password, StringUtil.digest(code)));
        registerRequest.addParam("tel", tel);
        registerRequest.addParam("code", code);
        this.onTaskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<Login> handleMsg() {
        return new NetClient().doPost(registerRequest);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T result) {

    }

    @Override
    public void handlerBack(ChildResponse<Login> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            Login login = new Login();
            login.setLogin(true);
            // The name and id come from the parameters set in the constructor, not from the
            // response, so these keys must match the addParam calls there.
            login.setUserName((String) registerRequest.getParam("tel"));
            login.setUserId((String) registerRequest.getParam("userId"));
            CacheManager.getInstance().setLogin(login);
            SalvageApplication.getAppContext().sendBroadcast(new Intent(SEEOAction.UPDATE_ACCOUNT_INFO));
            SalvageApplication.getAppContext().sendBroadcast(new Intent(SEEOAction.UPDATE_HISTORY_CHARGE));
            HomeOrderFragment.refresh();
            // The listener only ever receives true; on failure it is not called at all.
            onTaskCallBackListener.taskCallBack(true);
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
