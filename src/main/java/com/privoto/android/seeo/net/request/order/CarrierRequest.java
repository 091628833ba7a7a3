/*
 * Describes the unencrypted carriers call, whose ChildResponse carries Carrieroperator data. Only
 * the endpoint and the data class set it apart from the other plain requests here.
 */
package com.privoto.android.seeo.net.request.order;

import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The carriers of a game, as a list (params gameId, gtId).
 */
public class CarrierRequest extends BaseRequest implements ClientRequest<ChildResponse, Carrieroperator> {

    @Override
    public String getRequestContent() {
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Carrieroperator> getDataClass() {
        // Carrieroperator is the type the reply's data is read as, given separately from the
        // ChildResponse envelope class.
        return Carrieroperator.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/carriers";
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
