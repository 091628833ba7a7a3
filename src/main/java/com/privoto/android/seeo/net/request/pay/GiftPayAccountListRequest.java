/*
 * Describes a client request posted to /api/package_to_use, whose response is read as a
 * ChildResponse carrying GiftListData. Its body comes from the inherited encapsulation(true). It
 * reports itself as encrypted, so it returns the timestamp field inherited from BaseRequest rather
 * than null.
 */
package com.privoto.android.seeo.net.request.pay;

import com.privoto.android.seeo.bean.GiftListData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class GiftPayAccountListRequest extends BaseRequest implements ClientRequest<ChildResponse, GiftListData> {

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
        return "/api/package_to_use";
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
