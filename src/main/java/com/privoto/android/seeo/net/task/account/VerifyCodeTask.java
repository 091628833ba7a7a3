/*
 * Checks a verification code for a phone number by posting both in a VerifyCodeRequest.
 * handlerBack passes the response to the listener only when ClientResponseValidate.isSuccess
 * accepts it. Any other result goes to ClientResponseValidate.validate and the listener is never
 * called, so callers see only the success path.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.VerifyCodeRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class VerifyCodeTask implements MsgNetHandler<ChildResponse<BaseData>> {

    private VerifyCodeRequest request;
    private OnTaskCallBackListener<ChildResponse> taskCallBackListener;

    /**
     * The parameters arrive as code then phone, the reverse of the order in which they are added
     * below.
     */
    public VerifyCodeTask(String code, String phone, OnTaskCallBackListener<ChildResponse> taskCallBackListener) {
        request = new VerifyCodeRequest();
        request.addParam("phone", phone);
        request.addParam("code", code);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<BaseData> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T result) {

    }

    @Override
    public void handlerBack(ChildResponse<BaseData> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            taskCallBackListener.taskCallBack(response);
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
