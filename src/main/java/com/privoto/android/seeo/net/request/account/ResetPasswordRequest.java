/*
 * Request for /api/reset_password that returns BaseData in a ChildResponse. It is marked as
 * encrypted and reports the construction timestamp.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * 重置密码接口
 */
public class ResetPasswordRequest extends BaseRequest implements
		ClientRequest<ChildResponse, BaseData> {

	public ResetPasswordRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		// Adds the cached userId only while logged in, so a reset made while logged out sends just
		// the caller's parameters and source.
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
		return "/api/reset_password";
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
