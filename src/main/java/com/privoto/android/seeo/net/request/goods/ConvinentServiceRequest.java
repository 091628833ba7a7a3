/*
 * Asks /api/convenient_service for its goods, without encryption and with the no-argument
 * encapsulation, and reads the answer as ConvinentService inside a ChildResponse.
 */
package com.privoto.android.seeo.net.request.goods;

import com.privoto.android.seeo.bean.ConvinentService;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The QQ and phone-bill goods.
 */
public class ConvinentServiceRequest extends BaseRequest implements ClientRequest<ChildResponse, ConvinentService> {

    @Override
    public String getRequestContent() {
        // Unlike the encrypted requests, this does not use encapsulation(true).
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<ConvinentService> getDataClass() {
        return ConvinentService.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/convenient_service";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // Null, as in every unencrypted request here.
        return null;
    }
}
