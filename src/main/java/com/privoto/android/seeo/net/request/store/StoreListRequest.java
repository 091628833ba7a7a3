/*
 * Describes an unencrypted request to /api/stores whose response is a ChildResponse carrying Store
 * data.
 */
package com.privoto.android.seeo.net.request.store;

import com.privoto.android.seeo.bean.Store;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

public class StoreListRequest extends BaseRequest implements ClientRequest<ChildResponse, Store> {

    @Override
    public String getRequestContent() {
        // Uses the no-argument encapsulation(), unlike the encrypted requests that pass true.
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Store> getDataClass() {
        return Store.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/stores";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // Returns null rather than the inherited timestamp, in line with isEncrypt returning
        // false.
        return null;
    }
}
