/*
 * Request for /api/send_code that returns ValidationCode data in a ChildResponse, sent unencrypted
 * and with a null timestamp.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.ValidationCode;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class GetCodeRequest extends BaseRequest implements
		ClientRequest<ChildResponse, ValidationCode> {

	public GetCodeRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		// Adds the cached userId only while a user is logged in, so before login the body carries
		// just the caller's parameters and source.
		return encapsulation(true);
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<ValidationCode> getDataClass() {
		return ValidationCode.class;
	}

	@Override
	public String getApiUrl() {
		return "/api/send_code";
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
