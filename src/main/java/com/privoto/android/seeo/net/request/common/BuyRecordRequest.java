/*
 * Sends its request to /api/buy_record with encryption on and builds the body with
 * encapsulation(true). The data is read as HistoryCharge.
 */
package com.privoto.android.seeo.net.request.common;

import com.privoto.android.seeo.bean.HistoryCharge;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The user's charged accounts, as a list (params gameId, gtId, both optional).
 */
public class BuyRecordRequest extends BaseRequest implements ClientRequest<ChildResponse, HistoryCharge> {

    @Override
    public String getRequestContent() {
        return encapsulation(true);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<HistoryCharge> getDataClass() {
        return HistoryCharge.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/buy_record";
    }

    @Override
    public boolean isEncrypt() {
        return true;
    }

    @Override
    public String getTimestamp() {
        // Returns the inherited timestamp field instead of reading the clock each time, unlike the
        // gift-account request. Repeated calls on one object therefore give the same value while
        // the field is unchanged.
        return timestamp;
    }
}
