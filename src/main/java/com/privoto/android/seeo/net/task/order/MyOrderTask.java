/*
 * Loads the current user's orders page by page into a MyOrderAdapter shown in a pull-to-refresh
 * list, filtered by the tab's status. Header and footer refresh call the base handler and then
 * pass the task to MsgService, but only while the cached login reports logged in. handleMsg reads
 * the page number and size from the shared RefreshInfo when it runs. handlerBack clears the
 * adapter on a refresh, appends the page, updates paging totals and toggles the empty-state text.
 */
package com.privoto.android.seeo.net.task.order;

import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.MyGiftMarker;
import com.privoto.android.seeo.bean.OrderList;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.order.MyOrderRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.ui.myorder.MyOrderAdapter;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshTask;

public class MyOrderTask extends PullToRefreshTask<ChildResponse<OrderList>> {

    private MyOrderRequest request;
    private MyOrderAdapter myOrderAdapter;
    private int tabPosition;
    private MyGiftMarker myGiftMarker;
    private TextView noContentTextView;

    public MyOrderTask(PullToRefreshListView pullToRefreshListView, MyOrderAdapter myOrderAdapter, TextView noContentTextView, RefreshInfo refreshInfo, int tabPosition) {
        this.pullToRefreshListView = pullToRefreshListView;
        this.myOrderAdapter = myOrderAdapter;
        this.refreshInfo = refreshInfo;
        this.tabPosition = tabPosition;
        this.noContentTextView = noContentTextView;
        // The gift marker is read once here and written back to CacheManager after every
        // successful load.
        this.myGiftMarker = CacheManager.getInstance().getMyGiftMarker();
    }

    @Override
    public ChildResponse<OrderList> handleMsg() {
        request = new MyOrderRequest();
        request.addParam("page", "" + refreshInfo.pageNum);
        request.addParam("pageSize", "" + refreshInfo.pageSize);
        // The tab position is sent directly as the status filter.
        request.addParam("status", "" + tabPosition);

        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<OrderList> obj) {
        if (ClientResponseValidate.isSuccess(obj)) {
            // Only a refresh clears the adapter; other loads append the new page to the items
            // already shown.
            if (refreshInfo.isRefresh) {
                myOrderAdapter.clear();
            }

            myOrderAdapter.setTimeOffset(obj.getData().getSysTime());
            myOrderAdapter.addItems(obj.getData().getOrders());
            myOrderAdapter.notifyDataSetChanged();

            // The switch has only a default branch, so these steps run for every tab.
            switch (tabPosition) {
                default:
                    CacheManager.getInstance().setMyGiftMarker(myGiftMarker);
                    RefreshHelper.setTotal(refreshInfo, obj.getData().getTotal());
                    RefreshHelper.completeRefresh(true, pullToRefreshListView, refreshInfo);
            }
        } else {
            ClientResponseValidate.validate(obj);
            // On failure the loaded items stay in place and the refresh ends as unsuccessful.
            RefreshHelper.completeRefresh(false, pullToRefreshListView, refreshInfo);
        }
        // This check follows both branches, so the empty text tracks the adapter's actual
        // contents. For example, it stays hidden when a failed load leaves earlier items showing.
        if (myOrderAdapter.getItems().size() > 0) {
            noContentTextView.setVisibility(View.GONE);
        } else {
            noContentTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHeaderRefresh() {
        if (CacheManager.getInstance().getLogin().isLogin()) {
            super.onHeaderRefresh();
            MsgService.send(new Msg(), this);
        } else {
            // Without a login, the pull indicator is still stopped so the list does not stay in
            // its refreshing state.
            pullToRefreshListView.onRefreshComplete();
            ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.you_not_login));
        }
    }

    public void refresh(boolean clear) {
        if (clear) {
            // Clearing happens before the login check in onHeaderRefresh, so when logged out the
            // list is emptied and not reloaded.
            myOrderAdapter.clear();
            myOrderAdapter.notifyDataSetChanged();
        }
        onHeaderRefresh();
    }

    @Override
    public void onFooterRefresh() {
        if (CacheManager.getInstance().getLogin().isLogin()) {
            super.onFooterRefresh();
            MsgService.send(new Msg(), this);
        } else {
            pullToRefreshListView.onRefreshComplete();
            ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.you_not_login));
        }
    }

}
