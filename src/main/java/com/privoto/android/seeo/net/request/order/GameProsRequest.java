/*
 * Describes the unencrypted game_pros call, whose ChildResponse carries AutoOrderParaList data.
 * The body comes from the no-argument encapsulation and no timestamp goes with it.
 */
package com.privoto.android.seeo.net.request.order;

import com.privoto.android.seeo.bean.AutoOrderParaList;
import com.privoto.android.seeo.net.request.BaseRequest;
import com.privoto.android.seeo.net.request.ClientRequest;
import com.privoto.android.seeo.net.response.ChildResponse;

/**
 * The order form rows of a game (params game_id, item_type).
 */
public class GameProsRequest extends BaseRequest implements ClientRequest<ChildResponse, AutoOrderParaList> {

    @Override
    public String getRequestContent() {
        return encapsulation();
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<AutoOrderParaList> getDataClass() {
        // The reply's data is read as AutoOrderParaList, while getResponseClass gives only the
        // outer ChildResponse envelope.
        return AutoOrderParaList.class;
    }

    @Override
    public String getApiUrl() {
        return "/api/game_pros";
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
