/*
 * Looks up a game account either from an existing order or from a game and account name, and
 * passes the server's response to a listener.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.goods.FetchAccountRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class FetchAccountOrderTask implements MsgNetHandler<ChildResponse<GameUser>> {

    private FetchAccountRequest request = new FetchAccountRequest();
    private OnTaskCallBackListener<ChildResponse<GameUser>> taskCallBackListener;

    public FetchAccountOrderTask(Game game, String account, Order order, OnTaskCallBackListener<ChildResponse<GameUser>> taskCallBackListener) {
        super();
        // an order identifies the account by itself; otherwise query by game and account
        if (order != null) {
            // In this branch game and account are ignored and may be null; gameId comes from the
            // order, not from the game argument.
            request.addParam("orderId", order.getBillid());
            request.addParam("gameId", order.getGameId());
        } else {
            // Without an order, game must be non-null; account is sent exactly as given.
            request.addParam("gameId", game.getId());
            request.addParam("account", account);
        }
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<GameUser> handleMsg() {
        // The request is built once in the constructor, so each run posts the same lookup.
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<GameUser> response) {
        taskCallBackListener.taskCallBack(response);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T msgResponse) {

    }

}
