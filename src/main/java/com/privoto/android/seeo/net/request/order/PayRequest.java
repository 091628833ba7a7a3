/*
 * Describes the encrypted pay call, whose ChildResponse carries Pay data. The body is built by
 * encapsulation(true) and the inherited timestamp is returned with it.
 */
package com.privoto.android.seeo.net.request.order;

import com.privoto.android.seeo.bean.Pay;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * Pays an order; the body is the UserStatus JSON.
 */
public class PayRequest extends BaseRequest implements ClientRequest<ChildResponse, Pay> {

    @Override
    public String getRequestContent() {
        return encapsulation(true);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Pay> getDataClass() {
        return Pay.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/pay";
    }

    @Override
    public boolean isEncrypt() {
        // True here goes with encapsulation(true) and the inherited timestamp, as in every
        // encrypted request in this set.
        return true;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }
}
