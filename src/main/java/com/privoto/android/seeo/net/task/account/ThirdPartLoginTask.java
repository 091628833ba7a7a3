/*
 * Logs in through a third-party account by posting an authorization code with a fixed account
 * type. The response goes to the listener when its result code is "1" or "2". Unlike most tasks
 * here, the request is built inside handleMsg rather than in the constructor, so
 * thirdPartLoginRequest stays null until handleMsg runs.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.ThirdPartLoginRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class ThirdPartLoginTask implements MsgNetHandler<ChildResponse<Login>> {

    private String code;
    private ThirdPartLoginRequest thirdPartLoginRequest;
    private OnTaskCallBackListener<ChildResponse<Login>> taskCallBackListener;

    public ThirdPartLoginTask(String code, OnTaskCallBackListener<ChildResponse<Login>> taskCallBackListener) {
        this.code = code;
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<Login> handleMsg() {
        thirdPartLoginRequest = new ThirdPartLoginRequest();
        // The account type is a fixed literal, so this task serves only that one kind of
        // third-party login.
        thirdPartLoginRequest.addParam("thirdAccountType", "WXAPP");
        thirdPartLoginRequest.addParam("code", code);
        return new NetClient().doPost(thirdPartLoginRequest);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

    @Override
    public void handlerBack(ChildResponse<Login> response) {
        // result codes "1" and "2" are both handed to the listener
        if (response != null && ("1".equals(response.getCode()) || "2".equals(response.getCode()))) {
            taskCallBackListener.taskCallBack(response);
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
