/*
 * Posts a third-party login built from an EscrowBean's openid and nickname and the given platform
 * name; handlerBack is empty, so the response is not used.
 */
package com.privoto.android.seeo.net.task.account;

import com.privoto.android.seeo.bean.BaseData;
import com.privoto.android.seeo.bean.EscrowBean;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.OtherLoginRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;

/**
 * 其他方式登录的Task
 */
public class OtherLoginTask implements MsgNetHandler<ChildResponse<BaseData>> {

    private OtherLoginRequest request = new OtherLoginRequest();

    public OtherLoginTask(EscrowBean escrowBean, String platform) {
        request.addParam("openId", escrowBean.getOpenid());
        // The parameter name here is platform, with a lower-case f, unlike platForm in
        // AccountRelateTask.
        request.addParam("platform", platform);
        request.addParam("nickName", escrowBean.getNickname());
    }

    @Override
    public ChildResponse<BaseData> handleMsg() {

        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<BaseData> response) {

    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {

    }
}
