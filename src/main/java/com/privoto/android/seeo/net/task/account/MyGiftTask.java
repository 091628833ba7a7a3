/*
 * Loads one tab of the user's gift list into a pull-to-refresh list. handleMsg builds a
 * GiftAccountListRequest filtered by tab. handlerBack fills the adapter, records that tab's
 * getResults value in the cached MyGiftMarker and broadcasts the change. Each header refresh sends
 * this same task again through MsgService. The pullToRefreshListView and refreshInfo fields are
 * inherited from PullToRefreshTask.
 */
package com.privoto.android.seeo.net.task.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.bean.GiftListData;
import com.privoto.android.seeo.bean.MyGiftMarker;
import com.privoto.android.seeo.bean.SEEOAction;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.GiftAccountListRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.tools.ViewUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshTask;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class MyGiftTask extends PullToRefreshTask<ChildResponse<GiftListData>> {

    private BaseViewHolderAdapter       myGiftAdapter;

    private int                         tabPosition;

    private TextView                    noContentTextView;

    private MyGiftMarker                myGiftMarker;

    public MyGiftTask(PullToRefreshListView pullToRefreshListView, BaseViewHolderAdapter myGiftAdapter, TextView noContentTextView,
                      RefreshInfo refreshInfo, int tabPosition) {
        this.pullToRefreshListView = pullToRefreshListView;
        this.myGiftAdapter = myGiftAdapter;
        this.refreshInfo = refreshInfo;
        this.tabPosition = tabPosition;
        this.noContentTextView = noContentTextView;
        // The marker is read once here, changed by every handlerBack and saved back, so the other
        // tabs' values come from this copy.
        this.myGiftMarker = CacheManager.getInstance().getMyGiftMarker();
    }

    @Override
    public ChildResponse<GiftListData> handleMsg() {
        GiftAccountListRequest request = new GiftAccountListRequest();
        // Tab mapping of isOutTime/status: 0 gives 0/0, 1 gives 0/1, and 2 gives 1/0; any other
        // tab posts without these filters.
        if (tabPosition == 0) {
            request.addParam("isOutTime", "0");
            request.addParam("status", "0");
        } else if (tabPosition == 1) {
            request.addParam("isOutTime", "0");
            request.addParam("status", "1");
        } else if (tabPosition == 2) {
            request.addParam("isOutTime", "1");
            request.addParam("status", "0");
        }
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<GiftListData> response) {
        // A response without data or items leaves the adapter, marker and total as they were, but
        // the refresh below is still completed.
        if (response.getData() != null && response.getData().getItems() != null) {
            // A header refresh replaces the list; otherwise the items are appended to what is
            // already shown.
            if (refreshInfo.isRefresh) {
                myGiftAdapter.clear();
            }
            myGiftAdapter.addItems(response.getData().getItems());
            // Only tabs 0 to 2 update a marker slot; for any other tab, the marker is still saved
            // and the broadcast still sent.
            switch (tabPosition) {
            case 0:
                myGiftMarker.setUseable(response.getData().getResults());
                break;
            case 1:
                myGiftMarker.setUsed(response.getData().getResults());
                break;
            case 2:
                myGiftMarker.setInvalidate(response.getData().getResults());
                break;
            }
            myGiftAdapter.notifyDataSetChanged();
            CacheManager.getInstance().setMyGiftMarker(myGiftMarker);
            // Sent after the marker is saved, so receivers that read it from CacheManager see the
            // new value.
            Intent intent = new Intent(SEEOAction.ACTION_MY_GIFT_UPDATE_MARK);
            SalvageApplication.getAppContext().sendBroadcast(intent);
            RefreshHelper.setTotal(refreshInfo, response.getData().getTotal());
        }
        // Reports success even when the data was missing; only handlerException passes false.
        RefreshHelper.completeRefresh(true, pullToRefreshListView, refreshInfo);
        // Shows the parent of noContentTextView when the adapter holds no items after this
        // response, and hides it otherwise.
        if (myGiftAdapter.getItems().size() == 0) {
            ViewUtil.getParentView(noContentTextView).setVisibility(View.VISIBLE);
        } else {
            ViewUtil.getParentView(noContentTextView).setVisibility(View.GONE);
        }
    }

    @Override
    public void handlerException(MsgResponse response) {
        super.handlerException(response);
        // Ends the pull-to-refresh state as failed after the inherited exception handling has run.
        RefreshHelper.completeRefresh(false, pullToRefreshListView, refreshInfo);
    }

    @Override
    public void onHeaderRefresh() {
        super.onHeaderRefresh();
        // Posts this task again with an empty Msg, so handleMsg rebuilds the request for the same
        // tab.
        MsgService.send(new Msg(), this);
    }

}
