/*
 * Declares a handler typed for a CheckMobile response that sends nothing: handleMsg returns null
 * without building a request, and both result callbacks have empty bodies.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.CheckMobile;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;

public class CheckMobileTask implements MsgNetHandler<ChildResponse<CheckMobile>> {

    public CheckMobileTask() {}

    @Override
    public ChildResponse<CheckMobile> handleMsg() {
        return null;
    }

    @Override
    public void handlerBack(ChildResponse<CheckMobile> response) {

    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

}
