/*
 * Fetches a gift account list filtered by a list position chosen at construction; handlerBack has
 * an empty body, so the response is not used.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.GiftAccountListRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;

public class GiftAccountListTask implements MsgNetHandler<ChildResponse<ValidationCode>> {

    private GiftAccountListRequest request;
    private int                  position;

    public GiftAccountListTask(int position) {
        this.position = position;
    }

    @Override
    public ChildResponse<ValidationCode> handleMsg() {
        // The request is rebuilt on each handleMsg call, so params from an earlier run never carry
        // over.
        request = new GiftAccountListRequest();
        // Position maps to isOutTime/status: 0 gives 0/0, 1 gives 1/1, and 2 gives 1/0; any other
        // value posts with neither parameter.
        if(position == 0){
            request.addParam("isOutTime", "0");
            request.addParam("status", "0");
        }else if(position == 1){
            request.addParam("isOutTime", "1");
            request.addParam("status", "1");
        }else if(position == 2){
            request.addParam("isOutTime", "1");
            request.addParam("status", "0");
        }
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<ValidationCode> response) {

    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }

}
