/*
 * Describes the plain fetch_attach call, whose reply is read as a ChildResponse holding Face data.
 * The body comes from the no-argument encapsulation and no timestamp goes with it.
 */
package com.privoto.android.seeo.net.request.goods;

import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The faces of a game, as a list (params gameId, gtId, salerId?, carrierId?, gameType?, flagTop?).
 */
public class FetchAttachRequest extends BaseRequest implements ClientRequest<ChildResponse, Face> {

    @Override
    public String getRequestContent() {
        // The unencrypted requests here call encapsulation with no argument, where the encrypted
        // ones pass true.
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Face> getDataClass() {
        return Face.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/fetch_attach";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // Null pairs with isEncrypt returning false; the encrypted requests in this set return the
        // inherited timestamp instead.
        return null;
    }
}
