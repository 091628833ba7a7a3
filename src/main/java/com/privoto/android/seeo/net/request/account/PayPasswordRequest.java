/*
 * Request for /api/set_paypass that returns BaseData in a ChildResponse. It is marked as encrypted
 * and reports the timestamp set at construction.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class PayPasswordRequest extends BaseRequest implements
		ClientRequest<ChildResponse, BaseData> {

	public PayPasswordRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		// encapsulation(true) puts the cached userId into the body only while a user is logged in,
		// replacing any userId the caller added.
		return encapsulation(true);
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<BaseData> getDataClass() {
		return BaseData.class;
	}

	@Override
	public String getApiUrl() {
		return "/api/set_paypass";
	}

	@Override
	public boolean isEncrypt() {
		return true;
	}

	@Override
	public String getTimestamp() {
		return timestamp;
	}
}
