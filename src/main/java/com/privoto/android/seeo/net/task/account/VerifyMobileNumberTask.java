/*
 * Asks the server about a phone number by posting it in a VerifyMobileNumberRequest and hands the
 * CheckMobile response straight to the listener.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.CheckMobile;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.VerifyMobileNumberRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class VerifyMobileNumberTask implements MsgNetHandler<ChildResponse<CheckMobile>> {

    private VerifyMobileNumberRequest request;
    private OnTaskCallBackListener<ChildResponse<CheckMobile>> taskCallBackListener;

    public VerifyMobileNumberTask(String phone, OnTaskCallBackListener<ChildResponse<CheckMobile>> taskCallBackListener) {
        request = new VerifyMobileNumberRequest();
        request.addParam("phone", phone);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<CheckMobile> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T result) {

    }

    @Override
    public void handlerBack(ChildResponse<CheckMobile> response) {
        // No success check is made here. Every response reaches the listener unfiltered, failed
        // ones included, so the listener must inspect the code and data itself.
        taskCallBackListener.taskCallBack(response);
    }
}
