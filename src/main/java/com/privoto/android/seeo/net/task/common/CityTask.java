/*
 * Looks up the city for a phone number by posting it in a CityRequest. handlerBack forwards the
 * response to the listener only when it succeeds and carries a non-empty getCatName value. A
 * successful response with an empty value shows a "mobile does not exist" toast instead, and a
 * failed response goes to ClientResponseValidate.validate.
 */
package com.privoto.android.seeo.net.task.common;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.City;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.common.CityRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class CityTask implements MsgNetHandler<ChildResponse<City>> {

    private CityRequest request;
    private OnTaskCallBackListener<ChildResponse<City>> taskCallBackListener;

    public CityTask(String phone, OnTaskCallBackListener<ChildResponse<City>> taskCallBackListener) {
        request = new CityRequest();
        request.addParam("phone", phone);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<City> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T result) {

    }

    @Override
    public void handlerBack(ChildResponse<City> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // A success whose getCatName value is empty counts as an unknown number: the user sees
            // a toast and the listener is not called.
            if (ValidationUtil.isEmpty(response.getData().getCatName())) {
                ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.mobile_is_not_existed));
            } else {
                taskCallBackListener.taskCallBack(response);
            }
        } else {
            ClientResponseValidate.validate(response);
        }
    }
}
