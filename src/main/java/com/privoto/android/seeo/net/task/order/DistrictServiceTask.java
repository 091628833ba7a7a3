package com.privoto.android.seeo.net.task.order;

import com.privoto.android.seeo.util.ResponseFactory;
import com.privoto.android.seeo.bean.DistrictService;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.order.DistrictServiceRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

/**
 * Loads district and server data for a game and carrier. Once its carriers are set, the stored copy
 * in CacheManager is returned without a request to later tasks of the same game and carrier.
 */
public class DistrictServiceTask implements MsgNetHandler<ChildResponse<DistrictService>> {
    /** The game and carrier that the copy in CacheManager was loaded for. */
    private static String cachedKey;
    private String key;
    private OnTaskCallBackListener<ChildResponse<DistrictService>> taskCallBackListener;
    private DistrictServiceRequest request = new DistrictServiceRequest();

    public DistrictServiceTask(Game game, Face face, OnTaskCallBackListener<ChildResponse<DistrictService>> taskCallBackListener) {
        request.addParam("gameId", game.getId());
        request.addParam("carrierId", face.getCarrierid());
        key = game.getId() + "/" + face.getCarrierid();
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<DistrictService> handleMsg() {
    	// Cached district data is wrapped as a response instead of requesting again
    	if(key.equals(cachedKey) && CacheManager.getInstance().getDistrictService().getCarriers()!=null)
    	{
    		return ResponseFactory.success(CacheManager.getInstance().getDistrictService());
    	}
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<DistrictService> obj) {
        if (ClientResponseValidate.isSuccess(obj)) {
            // The listener runs before the store is updated, so during the callback CacheManager
            // still holds the earlier data. Responses built from the stored copy are stored again
            // here.
            taskCallBackListener.taskCallBack(obj);
            CacheManager.getInstance().setDistrictService(obj.getData());
            cachedKey = key;
        } else {
            ClientResponseValidate.validate(obj);
        }
    }

    @Override
    public <T extends MsgResponse> void handlerException(T exception) {
    }
}
