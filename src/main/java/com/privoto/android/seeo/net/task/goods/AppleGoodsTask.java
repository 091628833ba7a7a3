/*
 * Loads a paged list of ios_charge goods for one game into a GoodsAdapter behind a pull-to-refresh
 * list. The constructor puts the game and type into a request that every pull reuses. Each header
 * or footer pull hands the task to MsgService. handleMsg then re-reads the page from the shared
 * refreshInfo, adds the current filters and posts. handlerBack fills the adapter and ends the
 * refresh. The filter setters send nothing themselves and only take effect on the next pull.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GoodsList;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.goods.AppleGoodsRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.adapter.charge.GoodsAdapter;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshTask;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class AppleGoodsTask extends PullToRefreshTask<ChildResponse<GoodsList>> {

    /**
     * Every pull reuses this request, so the constructor sets the game and type params once and
     * handleMsg writes only the keys that can change.
     */
    private AppleGoodsRequest request = new AppleGoodsRequest();
    /**
     * The four filter fields start null and are read only in handleMsg, so a changed filter shows
     * up on the next pull.
     */
    private String sortField;
    private String sortFlag;
    private String carrierId;
    private String priceIds;
    private GoodsAdapter adapter;

    public AppleGoodsTask(final Game game, PullToRefreshListView pullToRefreshListView, final GoodsAdapter adapter, RefreshInfo refreshInfo) {
        super();
        request.addParam("gtId", GtidCodes.codeOf(Gtid.ios_charge));
        request.addParam("page", refreshInfo.pageNum);
        request.addParam("pageSize", refreshInfo.pageSize);
        request.addParam("gameId", game.getId());
        request.addParam("gameType", "10");
        this.refreshInfo = refreshInfo;
        this.pullToRefreshListView = pullToRefreshListView;
        this.adapter = adapter;
    }

    @Override
    public ChildResponse<GoodsList> handleMsg() {
        // Page and size are copied from refreshInfo on every call, so the request carries what the
        // refresh callbacks left there, not the constructor's values.
        request.addParam("page", refreshInfo.pageNum);
        request.addParam("pageSize", refreshInfo.pageSize);
        // no filter set: clear the filter params and ask for top goods
        if (ValidationUtil.isEmpty(sortField) && ValidationUtil.isEmpty(sortFlag) && ValidationUtil.isEmpty(carrierId) && ValidationUtil.isEmpty(priceIds)) {
            request.addParam("sortField", null);
            request.addParam("sortFlag", null);
            request.addParam("flagTop", "true");
            request.addParam("carrierId", null);
            request.addParam("priceIds", null);
        } else {
            // Once any filter is set, all four are sent as they stand with flagTop off; e.g. only
            // setCarrierId called sends sortField, sortFlag and priceIds as null and flagTop
            // "false".
            request.addParam("sortField", sortField);
            request.addParam("sortFlag", sortFlag);
            request.addParam("flagTop", "false");
            request.addParam("carrierId", carrierId);
            request.addParam("priceIds", priceIds);
        }
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<GoodsList> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // Only a refresh clears the adapter first; otherwise the new page is appended after
            // the items already shown.
            if (refreshInfo.isRefresh) {
                adapter.clear();
            }
            Logger.error(this, response.getData().getList() + "");
            adapter.addItems(response.getData().getList());
            adapter.notifyDataSetChanged();
            // The total count goes into refreshInfo before completeRefresh, which receives that same
            // refreshInfo.
            RefreshHelper.setTotal(refreshInfo, response.getData().getTotalCount());
            RefreshHelper.completeRefresh(true, pullToRefreshListView, refreshInfo);
        } else {
            // On failure the adapter is left untouched, and completeRefresh(false) still ends the
            // refresh.
            ClientResponseValidate.validate(response);
            RefreshHelper.completeRefresh(false, pullToRefreshListView, refreshInfo);
        }
    }

    @Override
    public void onHeaderRefresh() {
        // The super call runs before the task is sent, so any change it makes to refreshInfo is in
        // place when handleMsg reads the page.
        super.onHeaderRefresh();
        MsgService.send(new Msg(), this);
    }

    @Override
    public void onFooterRefresh() {
        // Same order as onHeaderRefresh: the super call comes first, then the task is queued.
        super.onFooterRefresh();
        MsgService.send(new Msg(), this);
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setSortFlag(String sortFlag) {
        this.sortFlag = sortFlag;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public void setPriceIds(String priceIds) {
        this.priceIds = priceIds;
    }

    @Override
    public void handlerException(MsgResponse msgResponse) {
        super.handlerException(msgResponse);
    }

}
