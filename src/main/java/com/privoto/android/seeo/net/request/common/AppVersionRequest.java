/*
 * Sends its request to /api/apk_version, building the body with the no-argument encapsulation and
 * no encryption. The answer is read into a ChildResponse whose data type is Version.
 */
package com.privoto.android.seeo.net.request.common;

import com.privoto.android.seeo.bean.Version;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The latest app version (params version, terminal).
 */
public class AppVersionRequest extends BaseRequest implements ClientRequest<ChildResponse, Version> {

    @Override
    public String getRequestContent() {
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Version> getDataClass() {
        return Version.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/apk_version";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // Returning null goes with isEncrypt false. In these requests, only the encrypted ones
        // return a timestamp string.
        return null;
    }
}
