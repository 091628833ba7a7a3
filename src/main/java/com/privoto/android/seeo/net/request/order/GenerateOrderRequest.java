/*
 * Describes the encrypted generate_order call, whose ChildResponse carries Order data. The body
 * comes from encapsulation(true) and the inherited timestamp is returned alongside it.
 */
package com.privoto.android.seeo.net.request.order;

import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * Creates an order; order_detail is a nested object.
 */
public class GenerateOrderRequest extends BaseRequest implements ClientRequest<ChildResponse, Order> {

    @Override
    public String getRequestContent() {
        // The true argument goes with isEncrypt returning true and getTimestamp returning the
        // inherited timestamp, the pattern every encrypted request in this set follows.
        return encapsulation(true);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Order> getDataClass() {
        return Order.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/generate_order";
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
