/*
 * Fetches the order parameter list for a game and goods type, and passes the response to the
 * listener without a success check.
 */
package com.privoto.android.seeo.net.task.order;

import com.privoto.android.seeo.util.GtidCodes;
import com.privoto.android.seeo.bean.AutoOrderParaList;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.order.GameProsRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class GameProsTask implements MsgNetHandler<ChildResponse<AutoOrderParaList>> {
    private GameProsRequest request;
    private OnTaskCallBackListener<ChildResponse<AutoOrderParaList>> taskCallBackListener;
    private Game game;
    private Gtid gtid;

    public GameProsTask(Game game, Gtid gtid, OnTaskCallBackListener<ChildResponse<AutoOrderParaList>> taskCallBackListener) {
        this.game = game;
        this.gtid = gtid;
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<AutoOrderParaList> handleMsg() {
        // The request is rebuilt on each handleMsg call from the stored game and gtid, so those
        // fields are read when the task runs, not at construction.
        request = new GameProsRequest();
        request.addParam("game_id", game.getId());
        // item_type carries the code that GtidCodes gives for the gtid, so the same game can be
        // queried once per goods type.
        request.addParam("item_type", GtidCodes.codeOf(gtid));
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<AutoOrderParaList> obj) {
        taskCallBackListener.taskCallBack(obj);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T exception) {

    }
}
