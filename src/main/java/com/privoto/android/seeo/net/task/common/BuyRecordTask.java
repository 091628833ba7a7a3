/*
 * Loads the purchase history, optionally for one game, and mirrors it into the local HistoryCharge
 * table. The constructor adds the game id and the platform-charge type code only when a game is
 * given, so a null game sends neither parameter. handleMsg posts through doPostList. On success
 * handlerBack clears the table and inserts the returned list. Success or not, the response then
 * goes to the listener.
 */
package com.privoto.android.seeo.net.task.common;

import com.j256.ormlite.dao.Dao;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.HistoryCharge;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.common.BuyRecordRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

import java.sql.SQLException;

public class BuyRecordTask implements MsgNetHandler<ChildResponse<HistoryCharge>> {

    private OnTaskCallBackListener<ChildResponse<HistoryCharge>> taskCallBackListener;
    private BuyRecordRequest request;

    public BuyRecordTask(OnTaskCallBackListener<ChildResponse<HistoryCharge>> taskCallBackListener, Game game) {
        request = new BuyRecordRequest();
        if (game != null) {
            request.addParam("gameId", game.getId());
            // GtidCodes.codeOf turns the enum constant into the code the request sends as "gtId".
            request.addParam("gtId", GtidCodes.codeOf(Gtid.our_plateform_charge));
        }
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<HistoryCharge> handleMsg() {
        return new NetClient().doPostList(request);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T result) {

    }

    @Override
    public void handlerBack(ChildResponse<HistoryCharge> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            try {
                DatabaseHelper helper = DatabaseHelper.getHelper(SalvageApplication.getAppContext());
                Dao<HistoryCharge, String> historyChargeDao = helper.getDao(HistoryCharge.class);
                // Deleting first makes the table hold exactly the latest list instead of adding
                // the new rows to the old ones. An SQLException from either step is only printed.
                helper.deleteAll(historyChargeDao, DatabaseHelper.TABLE_HISTORY_CHARGE);
                helper.createAll(historyChargeDao, response.getListData());

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // This call sits outside the success check, so the listener also receives failed responses
        // and must check them itself.
        taskCallBackListener.taskCallBack(response);
    }
}
