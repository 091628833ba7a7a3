/*
 * Request for /api/user_info that returns AccountInfo in a ChildResponse. It is marked as
 * encrypted and reports the construction timestamp.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class UserInfoRequest extends BaseRequest implements
        ClientRequest<ChildResponse, AccountInfo> {

    public UserInfoRequest() {
        super();
    }

    @Override
    public String getRequestContent() {
        // The userId comes from the cached Login and is added only while logged in. When logged
        // out, the body has no userId unless the caller set one with addParam.
        return encapsulation(true);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<AccountInfo> getDataClass() {
        return AccountInfo.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/user_info";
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
