/*
 * Asks the server for the discount that applies to one game, goods type and game user's carrier,
 * and passes the response to a listener.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.goods.DiscountRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class DiscountTask implements MsgNetHandler<ChildResponse<GameUser>> {

    private DiscountRequest request = new DiscountRequest();
    /**
     * The listener takes a raw ChildResponse, so it is not tied to the GameUser data type.
     */
    private OnTaskCallBackListener<ChildResponse> taskCallBackListener;

    public DiscountTask(final Game game, Gtid gtId, final GameUser gameUser, OnTaskCallBackListener<ChildResponse> taskCallBackListener) {
        super();
        // gameUser and game are dereferenced while the params are built, so both must be non-null.
        request.addParam("carrierId", gameUser.getCarrier_id());
        request.addParam("gameId", game.getId());
        request.addParam("gtId", GtidCodes.codeOf(gtId));
        this.taskCallBackListener = taskCallBackListener;

    }

    @Override
    public ChildResponse<GameUser> handleMsg() {
        // All params are fixed by the constructor, so running the task again posts the same
        // request.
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
