/*
 * Request for /api/verify_code that returns BaseData in a ChildResponse, sent unencrypted.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class VerifyCodeRequest extends BaseRequest implements
        ClientRequest<ChildResponse, BaseData> {

    public VerifyCodeRequest() {
        super();
    }

    @Override
    public String getRequestContent() {
        // No userId is added from the cache, so the body is the same whether or not a user is
        // logged in: only addParam values and source.
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BaseData> getDataClass() {
        return BaseData.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/verify_code";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    /**
     * Returns null rather than the inherited construction timestamp.
     */
    @Override
    public String getTimestamp() {
        return null;
    }
}
