/*
 * Posts a status change for one order and calls the listener only when
 * ClientResponseValidate.isSuccess accepts the response. Other responses go to
 * ClientResponseValidate.validate.
 */
package com.privoto.android.seeo.net.task.order;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.order.OrderStatusRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class OrderStatusTask implements MsgNetHandler<ChildResponse<BaseData>> {
    /**
     * The listener takes a raw ChildResponse, so callers receive the response without its BaseData
     * type argument.
     */
    private OnTaskCallBackListener<ChildResponse> taskCallBackListener;
    private OrderStatusRequest request = new OrderStatusRequest();

    public OrderStatusTask(String orderId, String status, OnTaskCallBackListener<ChildResponse> taskCallBackListener) {
        // Both values are fixed at construction, so each status change needs a new task.
        request.addParam("orderId", orderId);
        request.addParam("status", status);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<BaseData> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<BaseData> obj) {
        if (ClientResponseValidate.isSuccess(obj)) {
            taskCallBackListener.taskCallBack(obj);
        } else {
            ClientResponseValidate.validate(obj);
        }
    }

    @Override
    public <T extends MsgResponse> void handlerException(T exception) {

    }
}
