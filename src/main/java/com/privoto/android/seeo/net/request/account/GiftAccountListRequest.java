/*
 * Request for /api/get_red_package that returns GiftListData in a ChildResponse. It is marked as
 * encrypted, and the userId is added while logged in.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.GiftListData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class GiftAccountListRequest extends BaseRequest implements
		ClientRequest<ChildResponse, GiftListData> {

	public GiftAccountListRequest() {
		super();
	}

	@Override
	public String getRequestContent() {
		return encapsulation(true);
	}

	@Override
	public Class<ChildResponse> getResponseClass() {
		return ChildResponse.class;
	}

	@Override
	public Class<GiftListData> getDataClass() {
		return GiftListData.class;
	}

	@Override
	public String getApiUrl() {
		return "/api/get_red_package";
	}

	@Override
	public boolean isEncrypt() {
		return true;
	}

	/**
	 * Unlike the inherited timestamp, this builds a new value on each call, so two calls can
	 * differ and neither need equal the construction time.
	 */
	@Override
	public String getTimestamp() {
		return System.currentTimeMillis() + "";
	}

}
