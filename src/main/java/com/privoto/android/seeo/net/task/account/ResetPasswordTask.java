/*
 * Resets the password for a phone number. The constructor puts the encoded new password, the
 * verification code and the phone into a ResetPasswordRequest, and handleMsg posts it. On success
 * handlerBack shows the password-changed toast and passes the whole response to the listener. Any
 * other response is handled by ClientResponseValidate.validate, and the listener is not called.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.ResetPasswordRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.ByteUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class ResetPasswordTask implements MsgNetHandler<ChildResponse<BaseData>> {

    private ResetPasswordRequest request;
    private OnTaskCallBackListener<ChildResponse> taskCallBackListener;

    public ResetPasswordTask(String phone, String password, String code, OnTaskCallBackListener<ChildResponse> taskCallBackListener) {
        request = new ResetPasswordRequest();
        // password.getBytes() uses the platform default charset and needs a non-null password. The
        // phone goes under the key "tel" here, while the verification tasks send it as "phone".
        request.addParam("userPassword", ByteUtil.encode(password.getBytes()));
        request.addParam("code", code);
        request.addParam("tel", phone);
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
            ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.modify_password_success));
            taskCallBackListener.taskCallBack(response);
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
