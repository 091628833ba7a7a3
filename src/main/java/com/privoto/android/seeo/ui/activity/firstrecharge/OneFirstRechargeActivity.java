/*
 * Lists first-recharge goods in a pull-to-refresh list with keyword search. initData creates the
 * adapter and loads with an empty keyword; the find button reloads with the trimmed search text.
 * Loading and paging run through a FirstRechargeGoodsTask that is also the list's refresh
 * listener, and its callback switches the screen to the no-result view. initViews must run before
 * initData and onClick, because both use the views it looks up.
 */
package com.privoto.android.seeo.ui.activity.firstrecharge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.FirstRechargeGoodsList;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.firstrecharge.FirstRechargeGoodsTask;
import com.privoto.android.seeo.ui.adapter.recharge.FirstRechargeGoodsAdapter;
import com.privoto.android.seeo.ui.widget.CustomizeEditText;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class OneFirstRechargeActivity extends BaseActivity implements View.OnClickListener {

  private PullToRefreshListView pullToRefreshListView;
  private FirstRechargeGoodsAdapter adapter;
  private FirstRechargeGoodsTask goodsTask;
  private CustomizeEditText searchEdit;
  private TextView findButton;
  private TextView noResultView;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLoadingContentView(R.layout.activity_first_recharge, false);
  }

  @Override public void onClick(View v) {
    // Only the find button is registered with this listener.
    if (v.getId() == R.id.first_recharge_findBtn) {
      loadGoods(searchEdit.getText().toString().trim());
      // Each search hides the no-result view and shows the list again, undoing what the callback
      // set for an earlier search.
      noResultView.setVisibility(View.GONE);
      pullToRefreshListView.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void initViews() {
    pullToRefreshListView = findView(R.id.first_recharge_pulltorefreshlistview);
    searchEdit = findView(R.id.first_recharge_search_content);
    findButton = findView(R.id.first_recharge_findBtn);
    noResultView = findView(R.id.first_recharge_no);
  }

  @Override protected void initData() {
    enableHomeAsUp();
    setTitle("1元首充号特惠区");
    adapter = new FirstRechargeGoodsAdapter(R.layout.item_first_recharge_goods, this);
    pullToRefreshListView.setAdapter(adapter);
    // The first load uses an empty keyword, the same value a blank search box gives after trim.
    loadGoods("");
    findButton.setOnClickListener(this);
  }

  private void loadGoods(String key) {
    // Each load builds a new task with a fresh RefreshInfo, so paging restarts. The refresh listener
    // is bound again so pulls use the current keyword.
    goodsTask = new FirstRechargeGoodsTask(key, pullToRefreshListView, adapter, new RefreshInfo(), taskCallBackListener);
    pullToRefreshListView.setOnRefreshListener(goodsTask);
    // Starts the first page the same way a header pull would.
    goodsTask.onHeaderRefresh();
  }

  /**
   * Created with the activity, so it exists before initData passes it to the task. It does not
   * read the response: every call shows the no-result view and hides the list.
   */
  OnTaskCallBackListener<ChildResponse<FirstRechargeGoodsList>> taskCallBackListener = new OnTaskCallBackListener<ChildResponse<FirstRechargeGoodsList>>() {
    @Override public void taskCallBack(ChildResponse<FirstRechargeGoodsList> response) {
      noResultView.setVisibility(View.VISIBLE);
      pullToRefreshListView.setVisibility(View.GONE);
    }
  };
}
