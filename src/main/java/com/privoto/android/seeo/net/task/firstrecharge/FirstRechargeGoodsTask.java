/*
 * Loads paged first-recharge goods into a pull-to-refresh list. The constructor fills the request
 * with an optional gameName filter and the page from refreshInfo. Each header or footer pull calls
 * the parent hook and then sends this same task back through MsgService. handleMsg posts the
 * request, and handlerBack merges the result into the adapter and updates the list state.
 * refreshInfo, the list view and the adapter are shared with the caller and changed here.
 */
package com.privoto.android.seeo.net.task.firstrecharge;

import com.privoto.android.seeo.bean.FirstRechargeGoodsList;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.firstrecharge.FirstRechargeGoodsRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.adapter.recharge.FirstRechargeGoodsAdapter;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshTask;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class FirstRechargeGoodsTask extends PullToRefreshTask<ChildResponse<FirstRechargeGoodsList>> {

    private FirstRechargeGoodsRequest request = new FirstRechargeGoodsRequest();
    private FirstRechargeGoodsAdapter adapter;
    private OnTaskCallBackListener<ChildResponse<FirstRechargeGoodsList>> taskCallBackListener;

    public FirstRechargeGoodsTask(String searchText, final PullToRefreshListView pullToRefreshListView,
                                  FirstRechargeGoodsAdapter adapter, RefreshInfo refreshInfo,
                                  OnTaskCallBackListener<ChildResponse<FirstRechargeGoodsList>> taskCallBackListener) {
        // searchText must not be null, since equals is called on it. An empty string adds no
        // gameName, so the request stays unfiltered.
        if(!searchText.equals("")){
            request.addParam("gameName", searchText);
        }

        request.addParam("page", refreshInfo.pageNum);
        // These fields are inherited from PullToRefreshTask, and handlerBack reads them after each
        // post.
        this.refreshInfo = refreshInfo;
        this.pullToRefreshListView = pullToRefreshListView;
        this.adapter = adapter;
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<FirstRechargeGoodsList> handleMsg() {
        // Sets page again on every run, so each run sends the current refreshInfo.pageNum, which
        // may have changed since construction.
        request.addParam("page", refreshInfo.pageNum);
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<FirstRechargeGoodsList> result) {
        if (ClientResponseValidate.isSuccess(result)) {
            // When refreshInfo.isRefresh is set, existing rows are cleared before the new ones are
            // added. Otherwise the new rows are appended to the current ones.
            if (refreshInfo.isRefresh) {
                adapter.clear();
            }
            Logger.debug(this,""+result.getData().getGoodsList());
            // An empty page is handed to the listener instead of the adapter. Non-empty pages are
            // handled here without calling the listener.
            if(result.getData().getGoodsList().size() == 0){
                taskCallBackListener.taskCallBack(result);
            }else{
                adapter.addItems(result.getData().getGoodsList());
                adapter.notifyDataSetChanged();
                // The total arrives as a string and goes through Integer.parseInt, so a value of
                // "45" records 45 in refreshInfo, while a non-numeric value throws
                // NumberFormatException here.
                RefreshHelper.setTotal(refreshInfo, Integer.parseInt(result.getData().getTotal()));
                RefreshHelper.completeRefresh(true, pullToRefreshListView, refreshInfo);
            }
        } else {
            // A failed response is passed to validate first, and then completeRefresh(false)
            // reports to the list that this refresh did not succeed.
            ClientResponseValidate.validate(result);
            RefreshHelper.completeRefresh(false, pullToRefreshListView, refreshInfo);
        }

    }

    @Override
    public void handlerException(MsgResponse msgResponse) {
        super.handlerException(msgResponse);
    }

    @Override
    public void onHeaderRefresh() {
        super.onHeaderRefresh();
        // An empty Msg carries this task back to MsgService, so handleMsg runs again and sends the
        // current page number.
        MsgService.send(new Msg(), this);
    }

    @Override
    public void onFooterRefresh() {
        super.onFooterRefresh();
        MsgService.send(new Msg(), this);
    }
}
