/*
 * Fetches banner recommendation data with one parameterless POST and passes the result to the
 * listener given at construction. handleMsg performs the request through a new NetClient, and
 * handlerBack forwards whatever response it receives.
 */
package com.privoto.android.seeo.net.task.home;

import com.privoto.android.seeo.bean.BannerRecommend;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.home.BannerRecommendRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class BannerRecommendTask implements MsgNetHandler<ChildResponse<BannerRecommend>> {
    private OnTaskCallBackListener<ChildResponse<BannerRecommend>> taskCallBackListener;
    /**
     * Built once per task with no parameters added, so every handleMsg call on this task posts the
     * same request object.
     */
    private BannerRecommendRequest request = new BannerRecommendRequest();

    public BannerRecommendTask(OnTaskCallBackListener<ChildResponse<BannerRecommend>> taskCallBackListener) {
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<BannerRecommend> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<BannerRecommend> obj) {
        // No success check is made here, so the listener must handle failed responses itself.
        taskCallBackListener.taskCallBack(obj);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T exception) {

    }
}
