/*
 * Describes the request to /api/allot_customer, answered with a ChildResponse holding a
 * QqTellBean. Its body comes from the inherited encapsulation() over parameters the caller adds,
 * such as the orderId set by QqTellTask. It is flagged for encryption and reports the timestamp
 * field inherited from BaseRequest.
 */
package com.privoto.android.seeo.net.request.account;

import com.privoto.android.seeo.bean.QqTellBean;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

import java.io.UnsupportedEncodingException;

public class QqTellRequest extends BaseRequest implements ClientRequest<ChildResponse, QqTellBean> {

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<QqTellBean> getDataClass() {
        return QqTellBean.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/allot_customer";
    }

    @Override
    public String getRequestContent() throws UnsupportedEncodingException {
        return encapsulation();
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
