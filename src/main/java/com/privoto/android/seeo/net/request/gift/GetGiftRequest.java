/*
 * Describes the request to /api/get_activity, parsed into a ChildResponse carrying Gift. It is the
 * only one of these request classes that calls encapsulation(true) instead of the no-argument
 * form. Like QqTellRequest, it is marked encrypted and reports the inherited timestamp.
 */
package com.privoto.android.seeo.net.request.gift;

import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

import java.io.UnsupportedEncodingException;

public class GetGiftRequest extends BaseRequest implements
        ClientRequest<ChildResponse, Gift> {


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
        return "/api/get_activity";
    }

    @Override
    public String getRequestContent() throws UnsupportedEncodingException {
        return encapsulation(true);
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
