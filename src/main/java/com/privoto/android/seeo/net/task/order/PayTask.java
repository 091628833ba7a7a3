/*
 * Builds a payment request from the given user status, posts it through a new NetClient when the
 * message framework calls handleMsg, and passes the parsed Pay response to the listener in
 * handlerBack. The request is rebuilt on each handleMsg call, so userStatus is read when the
 * message is sent rather than at construction. handlerException is empty, so the listener gets no
 * call when the message fails.
 */
package com.privoto.android.seeo.net.task.order;

import com.privoto.android.seeo.bean.Pay;
import com.privoto.android.seeo.bean.UserStatus;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.order.PayRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class PayTask implements MsgNetHandler<ChildResponse<Pay>> {

	private PayRequest request;
	private UserStatus userStatus;
	private OnTaskCallBackListener<ChildResponse<Pay>> taskCallBackListener;

	public PayTask(UserStatus userStatus, OnTaskCallBackListener<ChildResponse<Pay>> taskCallBackListener) {
		this.userStatus = userStatus;
		this.taskCallBackListener = taskCallBackListener;
	}

	@Override
	public ChildResponse<Pay> handleMsg() {
		request = new PayRequest();
		request.toJsonObject(userStatus);
		return new NetClient().doPost(request);
	}

	@Override
	public <T extends MsgResponse> void handlerException(T response) {

	}

	@Override
	public void handlerBack(ChildResponse<Pay> response) {
		taskCallBackListener.taskCallBack(response);
	}

}
