/*
 * Sets the payment password using a verification code. The constructor puts code and payPass into
 * a PayPasswordRequest, handleMsg posts it, and handlerBack reacts to the result.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.PayPasswordRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class PayPasswordTask implements MsgNetHandler<ChildResponse<BaseData>> {

    private PayPasswordRequest                    request = new PayPasswordRequest();
    private OnTaskCallBackListener<ChildResponse> taskCallBackListener;

    public PayPasswordTask(String code, String payPassword, OnTaskCallBackListener<ChildResponse> taskCallBackListener) {
        request.addParam("code", code);
        request.addParam("payPass", payPassword);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<BaseData> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<BaseData> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // The success toast is shown here, before the listener runs, so callers do not need to
            // show their own.
            ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.modify_pay_password_success));
            taskCallBackListener.taskCallBack(response);
        } else {
            // On failure, only ClientResponseValidate.validate runs, and the listener is not
            // called.
            ClientResponseValidate.validate(response);
        }
    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

}
