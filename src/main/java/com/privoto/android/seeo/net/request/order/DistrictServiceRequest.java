/*
 * Describes the unencrypted district_service call, whose ChildResponse carries DistrictService
 * data. It is built by the no-argument encapsulation and sent with no timestamp.
 */
package com.privoto.android.seeo.net.request.order;

import com.privoto.android.seeo.bean.DistrictService;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The districts and servers of a game (params gameId, carrierId).
 */
public class DistrictServiceRequest extends BaseRequest implements ClientRequest<ChildResponse, DistrictService> {

    @Override
    public String getRequestContent() {
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<DistrictService> getDataClass() {
        return DistrictService.class;
    }

    @Override
    public String getApiUrl() {
        // The path is relative: it names only the endpoint and carries no host.
        return "/api/district_service";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // Null, as in every unencrypted request in this set.
        return null;
    }
}
