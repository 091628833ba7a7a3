/*
 * Request for /api/account_relate. It reads the reply as BaseData in a ChildResponse, is marked as
 * encrypted and reports the timestamp taken at construction.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class AccountRelateRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

    public AccountRelateRequest() {
        super();
    }

    @Override
    public String getRequestContent() {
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
        return "/api/account_relate";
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
