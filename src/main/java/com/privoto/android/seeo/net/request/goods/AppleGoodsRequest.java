/*
 * Asks /api/apple_goods for a page of goods, without encryption and with the no-argument
 * encapsulation. The result is read into GoodsList, whose totalCount can exceed the page size.
 */
package com.privoto.android.seeo.net.request.goods;

import com.privoto.android.seeo.bean.GoodsList;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * A page of iOS charge goods of a game, with optional sort and filters.
 */
public class AppleGoodsRequest extends BaseRequest implements ClientRequest<ChildResponse, GoodsList> {

    @Override
    public String getRequestContent() {
        // The no-argument encapsulation, as in the other unencrypted requests.
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<GoodsList> getDataClass() {
        return GoodsList.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/apple_goods";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // No timestamp, which goes with isEncrypt false.
        return null;
    }
}
