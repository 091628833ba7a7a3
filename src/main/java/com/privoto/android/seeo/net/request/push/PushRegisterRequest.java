/*
 * Describes the request that posts device information to /api/device_info, expecting a
 * ChildResponse whose data is read as Gift. Like the other encrypted requests, it builds its body
 * with encapsulation(true), flags isEncrypt as true and hands back the inherited timestamp.
 */
package com.privoto.android.seeo.net.request.push;

import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class PushRegisterRequest extends BaseRequest implements ClientRequest<ChildResponse, Gift> {

    @Override
    public String getRequestContent() {
        return encapsulation(true);
    }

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
        return "/api/device_info";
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
