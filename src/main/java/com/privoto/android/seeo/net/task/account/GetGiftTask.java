/*
 * Asks for a gift tied to this device. The request carries the device id and the app's hid string
 * resource. Whatever comes back is handed to the listener without a success check.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.GetGiftRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class GetGiftTask implements MsgNetHandler<ChildResponse<Gift>> {

    private GetGiftRequest                      request = new GetGiftRequest();
    private OnTaskCallBackListener<ChildResponse<Gift>> taskCallBackListener;

    public GetGiftTask(OnTaskCallBackListener<ChildResponse<Gift>> taskCallBackListener) {
        // Any exception from reading the device id is swallowed, so the request then goes out
        // without a deviceId parameter rather than failing.
        try {
            request.addParam("deviceId", DeviceInfo.getInstance().getDeviceId());
        } catch (Exception e) {
        }
        request.addParam("hid", SalvageApplication.getAppContext().getString(R.string.hid));
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<Gift> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<Gift> response) {
        // There is no success check here: the listener gets every response, failed ones included,
        // and must inspect the code itself.
        taskCallBackListener.taskCallBack(response);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

}
