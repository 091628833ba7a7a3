/*
 * Describes the encrypted my_orders call, whose ChildResponse carries OrderList data, with a body
 * from encapsulation(true) and the inherited timestamp.
 */
package com.privoto.android.seeo.net.request.order;

import com.privoto.android.seeo.bean.OrderList;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * A page of the user's orders (params page, pageSize, status).
 */
public class MyOrderRequest extends BaseRequest implements ClientRequest<ChildResponse, OrderList> {

    @Override
    public String getRequestContent() {
        return encapsulation(true);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<OrderList> getDataClass() {
        return OrderList.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/my_orders";
    }

    @Override
    public boolean isEncrypt() {
        // True, matching the true passed to encapsulation in getRequestContent.
        return true;
    }

    @Override
    public String getTimestamp() {
        // Returns the timestamp field from BaseRequest; the unencrypted requests here return null
        // instead.
        return timestamp;
    }
}
