/*
 * Wraps a QqTellRequest that carries one orderId so the message service can run it. handleMsg
 * posts the request through a new NetClient and returns the parsed response. handlerBack then
 * passes that response unchanged to the listener. The request is built once in the constructor, so
 * every run of the same task sends the same orderId.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.QqTellBean;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.QqTellRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class QqTellTask implements MsgNetHandler<ChildResponse<QqTellBean>> {

    private QqTellRequest request = new QqTellRequest();
    private OnTaskCallBackListener<ChildResponse<QqTellBean>> taskCallBackListener;

    public QqTellTask(String orderId, OnTaskCallBackListener<ChildResponse<QqTellBean>> taskCallBackListener) {
        request.addParam("orderId", orderId);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<QqTellBean> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<QqTellBean> result) {
        taskCallBackListener.taskCallBack(result);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T e) {

    }


}
