/*
 * Describes the encrypted fetch_account call. The ClientRequest getters give the endpoint, the
 * ChildResponse envelope and GameUser as its data type, and the body comes from
 * encapsulation(true).
 */
package com.privoto.android.seeo.net.request.goods;

import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * A game account, by gameId and account or by orderId and gameId.
 */
public class FetchAccountRequest extends BaseRequest implements ClientRequest<ChildResponse, GameUser> {

    @Override
    public String getRequestContent() {
        return encapsulation(true);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<GameUser> getDataClass() {
        return GameUser.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/fetch_account";
    }

    @Override
    public boolean isEncrypt() {
        return true;
    }

    @Override
    public String getTimestamp() {
        // Hands back the timestamp inherited from BaseRequest, as every encrypted request in this
        // set does; the unencrypted ones return null.
        return timestamp;
    }
}
