/*
 * Requests the logged-in user's charge history as a game list and forwards the response,
 * unchecked, to the listener given at construction.
 */
package com.privoto.android.seeo.net.task.home;

import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.home.HistoryChargeRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class HistoryChargeTask implements MsgNetHandler<ChildResponse<Game>> {
    private OnTaskCallBackListener<ChildResponse<Game>> taskCallBackListener;
    private HistoryChargeRequest request = new HistoryChargeRequest();

    public HistoryChargeTask(OnTaskCallBackListener<ChildResponse<Game>> taskCallBackListener) {
        // The user id is read once from the cached login here. A login must therefore be cached
        // before construction, and later login changes do not affect this task.
        request.addParam("userId", CacheManager.getInstance().getLogin().getUserId());
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<Game> handleMsg() {
        return new NetClient().doPostList(request);
    }

    @Override
    public void handlerBack(ChildResponse<Game> obj) {
        taskCallBackListener.taskCallBack(obj);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T exception) {

    }
}
