/*
 * Request for /api/change_phone that returns BaseData in a ChildResponse. It is marked as
 * encrypted and reports its construction timestamp.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class ChangePhoneRequest extends BaseRequest implements
		ClientRequest<ChildResponse, BaseData> {

	public ChangePhoneRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		// encapsulation(true) adds the cached userId while a user is logged in. A logged-out
		// caller sends no userId unless one was added with addParam.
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
		return "/api/change_phone";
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
