/*
 * Request for /api/get_red_packcage that returns Gift data in a ChildResponse. It is marked as
 * encrypted and reports the timestamp taken at construction.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class GetGiftRequest extends BaseRequest implements
		ClientRequest<ChildResponse, Gift> {

	public GetGiftRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		// Adds the logged-in user's userId to the body; with no login the body has only the
		// caller's parameters and source.
		return encapsulation(true);
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<Gift> getDataClass() {
		return Gift.class;
	}

	@Override
	public String getApiUrl() {
		return "/api/get_red_packcage";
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
