/*
 * Describes the request to /api/goods_info, parsed into a ChildResponse holding Goods. The body
 * comes from the inherited encapsulation() over parameters added by the caller. It is sent
 * unencrypted with a null timestamp, the same pairing the other unencrypted requests use.
 */
package com.privoto.android.seeo.net.request.goods;

import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

import java.io.UnsupportedEncodingException;

public class GoodsInfoRequest extends BaseRequest implements ClientRequest<ChildResponse, Goods> {

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Goods> getDataClass() {
        return Goods.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/goods_info";
    }

    @Override
    public String getRequestContent() throws UnsupportedEncodingException {
        return encapsulation();
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public String getTimestamp() {
        return null;
    }
}
