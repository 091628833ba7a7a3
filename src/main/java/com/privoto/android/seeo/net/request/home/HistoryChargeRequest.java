/*
 * Describes the unencrypted history_charge call, whose ChildResponse carries Game data. The body
 * comes from the no-argument encapsulation and the timestamp is null.
 */
package com.privoto.android.seeo.net.request.home;

import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The games a user charged before, as a list (param userId).
 */
public class HistoryChargeRequest extends BaseRequest implements ClientRequest<ChildResponse, Game> {

    @Override
    public String getRequestContent() {
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<Game> getDataClass() {
        return Game.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/history_charge";
    }

    @Override
    public boolean isEncrypt() {
        // False here goes with the null from getTimestamp and the argument-free encapsulation; the
        // encrypted requests in this set change all three together.
        return false;
    }

    @Override
    public String getTimestamp() {
        return null;
    }
}
