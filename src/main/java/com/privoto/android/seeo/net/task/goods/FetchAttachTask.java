/*
 * Builds a faces query for one game and goods type, filtered by seller and carrier taken from a
 * game user, a store or a carrier operator, and passes the list response to a listener.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.Store;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.goods.FetchAttachRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;

public class FetchAttachTask implements MsgNetHandler<ChildResponse<Face>> {

    private FetchAttachRequest request = new FetchAttachRequest();
    private OnTaskCallBackListener<ChildResponse<Face>> taskCallBackListener;

    public FetchAttachTask(final Game game, Store store, Carrieroperator operator, Gtid gtId, GameUser gameUser, final Goods goods, OnTaskCallBackListener<ChildResponse<Face>> taskCallBackListener) {
        super();
        // game must be non-null, since its id is read before anything else.
        request.addParam("gameId", game.getId());
        // From the game user, android_charge skips the seller and our_plateform_charge skips the
        // carrier, while other types get both; the carrier here comes from getOperatorsid.
        if (gameUser != null) {
            if (gtId != Gtid.android_charge) {
                request.addParam("salerId", gameUser.getSellerId());
            }
            if (gtId != Gtid.our_plateform_charge) {
                request.addParam("carrierId", gameUser.getOperatorsid());
            }
            Logger.error(this, "##########1111############");
        }
        // A store with a non-empty user id writes salerId after the game user's value, so with
        // both given the store's id is added last; the operator does the same for carrierId below.
        if (store != null && !ValidationUtil.isEmpty(store.getUserId())) {
            Logger.error(this, "##########2222############");
            request.addParam("salerId", store.getUserId());
        }
        Logger.error(this, "carrieroperator:" + operator);
        if (operator != null) {
            request.addParam("carrierId", operator.getCarrierId());
        }
        request.addParam("gtId", GtidCodes.codeOf(gtId));
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<Face> handleMsg() {
        // All params are fixed in the constructor; doPostList is used because the answer is a list
        // of faces.
        return new NetClient().doPostList(request);
    }

    @Override
    public void handlerBack(ChildResponse<Face> response) {
        taskCallBackListener.taskCallBack(response);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T msgResponse) {

    }

}
