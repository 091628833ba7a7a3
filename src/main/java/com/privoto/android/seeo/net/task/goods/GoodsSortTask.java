/*
 * Loads the carrier list and the top faces list for one game and goods type, and merges them into
 * a single FaceCarrieroperator response for the listener. Both requests are built in the
 * constructor. handleMsg runs them in order and stops at the first failure.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.FaceCarrieroperator;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.goods.FetchAttachRequest;
import com.privoto.android.seeo.net.request.order.CarrierRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class GoodsSortTask implements MsgNetHandler<ChildResponse<FaceCarrieroperator>> {

    private FetchAttachRequest request = new FetchAttachRequest();
    private CarrierRequest carrierRequest;
    private OnTaskCallBackListener<ChildResponse<FaceCarrieroperator>> taskCallBackListener;

    public GoodsSortTask(final Game game, Gtid gtId, OnTaskCallBackListener<ChildResponse<FaceCarrieroperator>> taskCallBackListener) {
        super();
        request.addParam("gameId", game.getId());
        request.addParam("gtId", GtidCodes.codeOf(gtId));
        request.addParam("gameType", "10");
        // The faces query always sends gameType "10" and flagTop true; only the game and the type
        // vary between tasks.
        request.addParam("flagTop", "true");
        this.taskCallBackListener = taskCallBackListener;
        carrierRequest = new CarrierRequest();
        carrierRequest.addParam("gameId", game.getId());
        carrierRequest.addParam("gtId", GtidCodes.codeOf(gtId));
    }

    @Override
    public ChildResponse<FaceCarrieroperator> handleMsg() {
        // combines the carrier list and the face list into one response
        ChildResponse<FaceCarrieroperator> result = new ChildResponse<FaceCarrieroperator>();
        // The result starts as a success with an empty FaceCarrieroperator and request state 3000,
        // so its data is never null even when a request fails.
        result.setData(new FaceCarrieroperator());
        result.setCode("SUCCESS");
        result.setRequestState(3000);
        // Carriers are fetched first, and the faces request is only sent once they succeed.
        ChildResponse<Carrieroperator> carrieroperatorResponse = new NetClient().doPostList(carrierRequest);
        if (ClientResponseValidate.isSuccess(carrieroperatorResponse)) {
            result.getData().setCarrieroperators(carrieroperatorResponse.getListData());
            ChildResponse<Face> response = new NetClient().doPostList(request);
            if (ClientResponseValidate.isSuccess(response)) {
                result.getData().setFaces(response.getListData());
            } else {
                // On a faces failure the carrier list stays set but faces do not, and the failed
                // response's code and message replace the initial success.
                result.setMsg(response.getMsg());
                result.setCode(response.getCode());
            }
        } else {
            // If carriers fail, neither list is set and faces are never requested.
            result.setMsg(carrieroperatorResponse.getMsg());
            result.setCode(carrieroperatorResponse.getCode());
        }

        return result;
    }

    @Override
    public void handlerBack(ChildResponse<FaceCarrieroperator> response) {
        taskCallBackListener.taskCallBack(response);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T msgResponse) {

    }

}
