/*
 * Links a login identity to an account. The constructor copies the Login fields into an
 * AccountRelateRequest, handleMsg posts it through NetClient, and handlerBack passes the result
 * on. The platform sent is fixed to WXAPP, whatever the Login carries.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.AccountRelateRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class AccountRelateTask implements MsgNetHandler<ChildResponse<BaseData>> {

    private AccountRelateRequest                      request = new AccountRelateRequest();
    private OnTaskCallBackListener<ChildResponse<BaseData>> taskCallBackListener;

    public AccountRelateTask(Login login, OnTaskCallBackListener<ChildResponse<BaseData>> taskCallBackListener) {
        request.addParam("openId", login.getOpenId());
        request.addParam("platForm", "WXAPP");
        request.addParam("nickName", login.getNickName());
        request.addParam("userId", login.getUserId());
        request.addParam("code", login.getCode());
        request.addParam("phone", login.getPhone());
        request.addParam("action", login.getAction());

        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<BaseData> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<BaseData> response) {
        // Besides the shared success check, a raw code of "1" also goes to the listener; any other
        // code goes to ClientResponseValidate.validate, and the listener is not called.
        if (ClientResponseValidate.isSuccess(response) || "1".equals(response.getCode())) {
            taskCallBackListener.taskCallBack(response);
        } else {
            ClientResponseValidate.validate(response);
        }
    }

    /**
     * The body is empty, so no listener call follows an exception.
     */
    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

}
