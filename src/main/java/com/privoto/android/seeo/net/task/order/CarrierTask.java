/*
 * Loads the carrier list for one game's Android charge goods into a CarrierAdapter inside a
 * pull-to-refresh list. Header and footer refresh both call the base handler and then pass this
 * task to MsgService. handleMsg posts the same fixed request each time, and handlerBack replaces
 * the adapter items and ends the refresh state.
 */
package com.privoto.android.seeo.net.task.order;

import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.order.CarrierRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.myorder.CarrierAdapter;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshTask;

public class CarrierTask extends PullToRefreshTask<ChildResponse<Carrieroperator>> implements OnTaskCallBackListener<ChildResponse<Carrieroperator>> {

    private CarrierAdapter adapter;
    private CarrierRequest request;
    private Game game;

    public CarrierTask(Game game, PullToRefreshListView pullToRefreshListView, CarrierAdapter adapter) {
        super();
        this.pullToRefreshListView = pullToRefreshListView;
        this.adapter = adapter;
        this.game = game;
        request = new CarrierRequest();
        // Parameters are set once here, with no page values, so a footer refresh fetches the same
        // full list again.
        request.addParam("gameId", game.getId());
        request.addParam("gtId", GtidCodes.codeOf(Gtid.android_charge));
    }

    @Override
    public ChildResponse<Carrieroperator> handleMsg() {
        return new NetClient().doPostList(request);
    }

    @Override
    public void handlerBack(ChildResponse<Carrieroperator> obj) {
        if (ClientResponseValidate.isSuccess(obj)) {
            // Items are replaced rather than appended, which keeps repeated footer refreshes from
            // duplicating carriers.
            adapter.setItems(obj.getListData());
            adapter.notifyDataSetChanged();

            // The total is set to 10 rather than taken from the response, and the refresh is then
            // completed with it.
            RefreshHelper.setTotal(refreshInfo, 10);
            RefreshHelper.completeRefresh(true, pullToRefreshListView, refreshInfo);

        } else {
            // A failed response only ends the refresh. No ClientResponseValidate.validate call is
            // made, and the adapter is left as it was.
            RefreshHelper.completeRefresh(false, pullToRefreshListView, refreshInfo);
        }

    }

    @Override
    public void onHeaderRefresh() {
        super.onHeaderRefresh();
        MsgService.send(new Msg(), this);
    }


    @Override
    public void onFooterRefresh() {
        super.onFooterRefresh();
        MsgService.send(new Msg(), this);
    }

    @Override
    public void taskCallBack(ChildResponse<Carrieroperator> obj) {

    }

}
