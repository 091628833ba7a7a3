/*
 * Request for /api/verify_phone that returns CheckMobile data in a ChildResponse, sent unencrypted
 * and with a null timestamp.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.CheckMobile;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class VerifyMobileNumberRequest extends BaseRequest implements
		ClientRequest<ChildResponse, CheckMobile> {
	public VerifyMobileNumberRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		// Built without a token, so no userId is added whatever the cached login state; the body
		// holds only addParam values and source.
		return encapsulation();
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<CheckMobile> getDataClass() {
		return CheckMobile.class;
	}

	@Override
	public String getApiUrl() {
		return "/api/verify_phone";
	}

	@Override
	public boolean isEncrypt() {
		return false;
	}

	@Override
	public String getTimestamp() {
		return null;
	}
}
