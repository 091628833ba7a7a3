/*
 * Requests a game's store list under a fixed charge-type gtId, posting through NetClient's list
 * variant. A successful response is passed to the listener given at construction. An unsuccessful
 * one goes to ClientResponseValidate.validate instead and never reaches the listener. Exceptions
 * reported to handlerException are ignored.
 */
package com.privoto.android.seeo.net.task.store;

import com.privoto.android.seeo.bean.Store;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.store.StoreListRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

public class StoreListTask implements MsgNetHandler<ChildResponse<Store>> {

	private StoreListRequest request = new StoreListRequest();
	private OnTaskCallBackListener<ChildResponse<Store>> taskCallBackListener;

	public StoreListTask(String gameId, OnTaskCallBackListener<ChildResponse<Store>> taskCallBackListener) {
		request.addParam("gameId", gameId);
		request.addParam("gtId", GtidCodes.codeOf(Gtid.our_plateform_charge));
		this.taskCallBackListener = taskCallBackListener;
	}

	@Override
	public ChildResponse<Store> handleMsg() {
		return new NetClient().doPostList(request);
	}

	@Override
	public void handlerBack(ChildResponse<Store> response) {
		if (ClientResponseValidate.isSuccess(response)) {
			Logger.error(this, "##########handlerBack########");
			// The listener is called without a null check, so it must be non-null when passed to
			// the constructor.
			taskCallBackListener.taskCallBack(response);
		} else {
			ClientResponseValidate.validate(response);
		}
	}

	@Override
	public <T extends MsgResponse> void handlerException(T response) {

	}

}
