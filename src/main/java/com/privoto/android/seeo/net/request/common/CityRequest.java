/*
 * Sends the phone lookup to /api/city without encryption, using the no-argument encapsulation, and
 * reads the result as City.
 */
package com.privoto.android.seeo.net.request.common;

import com.privoto.android.seeo.bean.City;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * Area and carrier of a phone number (param phone).
 */
public class CityRequest extends BaseRequest implements ClientRequest<ChildResponse, City> {

    @Override
    public String getRequestContent() {
        // This uses the no-argument encapsulation, unlike the encapsulation(true) of the encrypted
        // requests.
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<City> getDataClass() {
        return City.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/city";
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        // No timestamp, which goes with isEncrypt false.
        return null;
    }
}
