/*
 * Describes the request to /api/act_fn, parsed into a ChildResponse carrying
 * FirstRechargeGoodsList. It is sent unencrypted with a null timestamp.
 */
package com.privoto.android.seeo.net.request.firstrecharge;

import com.privoto.android.seeo.bean.FirstRechargeGoodsList;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

import java.io.UnsupportedEncodingException;

public class FirstRechargeGoodsRequest extends BaseRequest implements
        ClientRequest<ChildResponse, FirstRechargeGoodsList> {

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<FirstRechargeGoodsList> getDataClass() {
        return FirstRechargeGoodsList.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/act_fn";
    }

    @Override
    public String getRequestContent() throws UnsupportedEncodingException {
        // Serializes whatever addParam has stored; FirstRechargeGoodsTask sets an optional
        // gameName and re-adds page before every post.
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
