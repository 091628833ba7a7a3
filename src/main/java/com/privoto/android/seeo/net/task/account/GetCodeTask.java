/*
 * Requests a verification code for a phone number. The constructor fills phone, type and action
 * into a GetCodeRequest, handleMsg posts it, and handlerBack passes on the result.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.GetCodeRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class GetCodeTask implements MsgNetHandler<ChildResponse<ValidationCode>> {

    private GetCodeRequest                      request = new GetCodeRequest();
    private OnTaskCallBackListener<ValidationCode> taskCallBackListener;

    public GetCodeTask(String phone, String type, String action, OnTaskCallBackListener<ValidationCode> taskCallBackListener) {
        request.addParam("phone", phone);
        request.addParam("type", type);
        request.addParam("action", action);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<ValidationCode> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<ValidationCode> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // The listener receives only the unwrapped ValidationCode, not the ChildResponse, so
            // it cannot see the response code or message.
            taskCallBackListener.taskCallBack(response.getData());
        } else {
            // On a failed response, the listener is never called; reporting is left to
            // ClientResponseValidate.validate.
            ClientResponseValidate.validate(response);
        }
    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

}
