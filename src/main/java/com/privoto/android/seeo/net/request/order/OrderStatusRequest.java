/*
 * Describes the encrypted order_status call. Its reply is read as a ChildResponse whose data is
 * the plain BaseData type, and the body comes from encapsulation(true).
 */
package com.privoto.android.seeo.net.request.order;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * Moves an order on from its current status (params orderId, status).
 */
public class OrderStatusRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {

    @Override
    public String getRequestContent() {
        return encapsulation(true);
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
        return "/api/order_status";
    }

    @Override
    public boolean isEncrypt() {
        return true;
    }

    @Override
    public String getTimestamp() {
        // Gives the inherited timestamp, as the other encrypted requests do; the plain ones return
        // null.
        return timestamp;
    }
}
