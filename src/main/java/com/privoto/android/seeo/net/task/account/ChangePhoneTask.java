/*
 * Changes the account phone number. The request pairs the cached current phone with the new one
 * and the verification code. On success, the cached AccountInfo is updated before the listener is
 * told.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.ChangePhoneRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class ChangePhoneTask implements MsgNetHandler<ChildResponse<BaseData>> {
    private ChangePhoneRequest               request = new ChangePhoneRequest();
    private OnTaskCallBackListener<ChildResponse> taskCallBackListener;
    private String                           newPhone;

    public ChangePhoneTask(String phone, String msgCode, OnTaskCallBackListener<ChildResponse> taskCallBackListener) {
        // Reads the old phone from CacheManager at construction time, so the cached AccountInfo
        // must already exist here; a later cache change does not alter this request.
        request.addParam("tel", CacheManager.getInstance().getAccountInfo().getPhone());
        request.addParam("newTel", phone);
        request.addParam("code", msgCode);
        // Kept in its own field because handlerBack needs it to update the cache; the request
        // params are not read back.
        newPhone = phone;
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<BaseData> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<BaseData> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // Writes the new phone back through setAccountInfo, so later readers of the cache,
            // including the listener called next, see it.
            AccountInfo accountInfo = CacheManager.getInstance().getAccountInfo();
            accountInfo.setPhone(newPhone);
            CacheManager.getInstance().setAccountInfo(accountInfo);
            taskCallBackListener.taskCallBack(response);
        } else {
            // On failure, the cache keeps the old phone, only ClientResponseValidate.validate
            // runs, and the listener is not called.
            ClientResponseValidate.validate(response);
        }
    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {
    }
}
