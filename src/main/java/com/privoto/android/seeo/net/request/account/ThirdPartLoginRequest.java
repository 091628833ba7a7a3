/*
 * Request for /api/third_login that returns Login data in a ChildResponse. Unlike LoginRequest, it
 * is sent unencrypted and reports a null timestamp.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class ThirdPartLoginRequest extends BaseRequest implements
        ClientRequest<ChildResponse, Login> {

    public ThirdPartLoginRequest() {
        super();
    }

    @Override
    public String getRequestContent() {
        // No userId is added from the cache; the body is the caller's addParam or toJsonObject
        // values plus source.
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Login> getDataClass() {
        return Login.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/third_login";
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
