/*
 * Request for /api/login that returns Login data in a ChildResponse. It is marked as encrypted and
 * reports the construction timestamp.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class LoginRequest extends BaseRequest implements
        ClientRequest<ChildResponse, Login> {

    public LoginRequest() {
        super();
    }

    @Override
    public String getRequestContent() {
        // Uses encapsulation without a token, so no userId is added even if a login is cached; the
        // body holds only the caller's parameters and source.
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
        return "/api/login";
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
