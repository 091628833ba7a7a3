/*
 * Asks /api/discount for a game's discount, without encryption and with the no-argument
 * encapsulation, and reads the result as GameUser inside a ChildResponse.
 */
package com.privoto.android.seeo.net.request.goods;

import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The discount of a game for a charge type (params gameId, gtId, salerId?, carrierId?).
 */
public class DiscountRequest extends BaseRequest implements ClientRequest<ChildResponse, GameUser> {

    @Override
    public String getRequestContent() {
        // The no-argument encapsulation, the same as the other unencrypted requests use.
        return encapsulation();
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
        return "/api/discount";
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
