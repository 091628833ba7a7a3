/*
 * Describes the unencrypted /api/index call, whose reply is read as a ChildResponse carrying
 * BannerRecommend data and whose body is built by the no-argument encapsulation.
 */
package com.privoto.android.seeo.net.request.home;

import com.privoto.android.seeo.bean.BannerRecommend;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * Lobby banners and hot games.
 */
public class BannerRecommendRequest extends BaseRequest implements ClientRequest<ChildResponse, BannerRecommend> {

    @Override
    public String getRequestContent() {
        // The unencrypted requests here call encapsulation without an argument; the encrypted ones
        // pass true and also return a timestamp.
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BannerRecommend> getDataClass() {
        return BannerRecommend.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/index";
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
