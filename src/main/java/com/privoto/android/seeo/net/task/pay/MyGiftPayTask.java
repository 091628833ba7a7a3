/*
 * Loads the gifts tied to an order for one tab of a pull-to-refresh list and merges them into a
 * shared adapter. handleMsg runs the network post. handlerBack fills the adapter, records the
 * tab's count in the cached gift marker, broadcasts that the marker changed and ends the refresh.
 * handlerException ends the refresh as failed. A header pull re-sends this same instance through
 * MsgService, so every refresh reuses the orderId and tab set in the constructor.
 */
package com.privoto.android.seeo.net.task.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.bean.GiftListData;
import com.privoto.android.seeo.bean.MyGiftMarker;
import com.privoto.android.seeo.bean.SEEOAction;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.pay.GiftPayAccountListRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.tools.ViewUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshTask;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class MyGiftPayTask extends PullToRefreshTask<ChildResponse<GiftListData>> {

	private BaseViewHolderAdapter myGiftAdapter;
	private int tabPosition;
	private TextView noContentTextView;
	/**
	 * A snapshot taken once at construction; handlerBack changes one count on it and writes the
	 * whole object back into the cache.
	 */
	private MyGiftMarker myGiftMarker;
	private String orderId;

	public MyGiftPayTask(PullToRefreshListView pullToRefreshListView, BaseViewHolderAdapter myGiftAdapter,
			TextView noContentTextView, RefreshInfo refreshInfo, int tabPosition, String orderId) {
		this.pullToRefreshListView = pullToRefreshListView;
		this.myGiftAdapter = myGiftAdapter;
		this.refreshInfo = refreshInfo;
		this.tabPosition = tabPosition;
		this.noContentTextView = noContentTextView;
		this.orderId = orderId;
		this.myGiftMarker = CacheManager.getInstance().getMyGiftMarker();
	}

	@Override
	public ChildResponse<GiftListData> handleMsg() {
		GiftPayAccountListRequest request = new GiftPayAccountListRequest();
		request.addParam("orderId", orderId);
		// tab 0 lists usable gifts, tab 1 used ones
		if (tabPosition == 0) {
			request.addParam("canUse", "1");
		} else if (tabPosition == 1) {
			request.addParam("canUse", "0");
		}

		// For tab positions other than 0 and 1, only orderId is sent.
		return new NetClient().doPost(request);
	}

	@Override
	public void handlerBack(ChildResponse<GiftListData> response) {
		// Runs only when both the data and its list are present. A response without them leaves
		// the adapter, the marker and the total untouched, but the refresh below is still
		// completed.
		if (response.getData() != null && response.getData().getList() != null) {
			// On a header refresh the old rows are dropped first; otherwise the new page is
			// appended after the rows already shown.
			if (refreshInfo.isRefresh) {
				myGiftAdapter.clear();
			}

			myGiftAdapter.addItems(response.getData().getList());

			// Only tabs 0 and 1 have a marker count. The value stored is the size reported in the
			// response, not the adapter's row count.
			switch (tabPosition) {
			case 0:
				myGiftMarker.setUseable(response.getData().getSize());
				break;
			case 1:
				myGiftMarker.setUsed(response.getData().getSize());
				break;
			default:
				break;
			}
			CacheManager.getInstance().setMyGiftMarker(myGiftMarker);

			myGiftAdapter.notifyDataSetChanged();
			SalvageApplication.getAppContext().sendBroadcast(new Intent(SEEOAction.ACTION_MY_GIFT_UPDATE_MARK));

			RefreshHelper.setTotal(refreshInfo, response.getData().getTotal());
		}

		// Completion is reported as successful even when the response carried no list. The
		// empty-state check then counts whatever rows the adapter already holds.
		RefreshHelper.completeRefresh(true, pullToRefreshListView, refreshInfo);
		// The placeholder's parent is toggled, not the text view itself, so the whole empty-state
		// container appears when the adapter has zero rows.
		if (myGiftAdapter.getItems().size() == 0) {
			ViewUtil.getParentView(noContentTextView).setVisibility(View.VISIBLE);
		} else {
			ViewUtil.getParentView(noContentTextView).setVisibility(View.GONE);
		}
	}

	@Override
	public void handlerException(MsgResponse response) {
		super.handlerException(response);
		RefreshHelper.completeRefresh(false, pullToRefreshListView, refreshInfo);
	}

	@Override
	public void onHeaderRefresh() {
		super.onHeaderRefresh();
		MsgService.send(new Msg(), this);
	}
}
