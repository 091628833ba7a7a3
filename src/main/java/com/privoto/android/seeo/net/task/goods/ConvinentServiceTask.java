/*
 * Fetches the service data and, for a logged-in user, also syncs the buy records into the local
 * HistoryCharge table, all inside handleMsg; handlerBack then hands only the service response to
 * the listener.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.ConvinentService;
import com.privoto.android.seeo.bean.HistoryCharge;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.common.BuyRecordRequest;
import com.privoto.android.seeo.net.request.goods.ConvinentServiceRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

import java.sql.SQLException;

public class ConvinentServiceTask implements MsgNetHandler<ChildResponse<ConvinentService>> {

    private ConvinentServiceRequest request = new ConvinentServiceRequest();
    private OnTaskCallBackListener<ChildResponse<ConvinentService>> taskCallBackListener;

    public ConvinentServiceTask(OnTaskCallBackListener<ChildResponse<ConvinentService>> taskCallBackListener) {
        super();
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<ConvinentService> handleMsg() throws SQLException {
        // This response is returned whatever the buy-record sync does, so the listener never sees
        // whether the sync worked.
        ChildResponse<ConvinentService> response = new NetClient().doPost(request);
        // a logged-in user's buy records replace the local charge history
        if (CacheManager.getInstance().getLogin().isLogin()) {
            BuyRecordRequest buyRecordReq = new BuyRecordRequest();
            ChildResponse<HistoryCharge> response2 = new NetClient().doPostList(buyRecordReq);
            // If the buy-record request fails, the stored history is left as it was instead of
            // being emptied.
            if (ClientResponseValidate.isSuccess(response2)) {
                DatabaseHelper helper = DatabaseHelper.getHelper(SalvageApplication.getAppContext());
                // Delete runs before create so the table holds the fetched list rather than old
                // rows plus new ones; a SQLException from either step leaves handleMsg through its
                // throws clause.
                helper.deleteAll(helper.getDao(HistoryCharge.class), DatabaseHelper.TABLE_HISTORY_CHARGE);
                helper.createAll(helper.getDao(HistoryCharge.class), response2.getListData());
            }
        }
        return response;

    }

    @Override
    public void handlerBack(ChildResponse<ConvinentService> response) {
        taskCallBackListener.taskCallBack(response);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T msgResponse) {

    }

}
