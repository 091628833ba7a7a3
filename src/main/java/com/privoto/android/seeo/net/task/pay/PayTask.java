/*
 * Implements the message-handler contract for a response carrying base data, but handleMsg returns
 * null and both callbacks are empty, so sending it posts nothing and reports nothing.
 */
package com.privoto.android.seeo.net.task.pay;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;

public class PayTask implements MsgNetHandler<ChildResponse<BaseData>> {

	@Override
	public ChildResponse<BaseData> handleMsg() {
		return null;
	}

	@Override
	public void handlerBack(ChildResponse<BaseData> response) {

	}

	@Override
	public <T extends MsgResponse> void handlerException(T response) {

	}

}
