/*
 * Shows a pull-to-refresh list of carriers for a game and returns the tapped one to the calling
 * activity. onCreateView reads the Game from the launching intent and hands it, with the list view
 * and adapter, to CarrierTask. It then starts the first load through onHeaderRefresh. onItemClick
 * puts the adapter item at the tapped position into a new "bundle" extra under "carrieroperator",
 * sets it as an OK result and finishes the activity, so the caller reads the choice in its
 * onActivityResult.
 */
package com.privoto.android.seeo.ui.account.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.net.task.order.CarrierTask;
import com.privoto.android.seeo.ui.myorder.CarrierAdapter;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;

/**
 * 充值选择页面(运营商)
 */

public class CarrierSelectFragment extends BaseLoadingFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private CarrierAdapter adapter;
    private CarrierTask carrierTask;
    private Game game;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.pull_to_refresh_no_data_no_divider, null);

        // setup action bar
        setTitle(getString(R.string.please_select_carrieroperator));
        setupActionBar();

        pullToRefreshListView = findView(root, R.id.pulltorefreshlistview);
        adapter = new CarrierAdapter(R.layout.single_list_item);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(this);
        // The launching intent must carry a "bundle" extra holding a serializable "game";
        // CarrierTask loads the carriers for that game into the adapter.
        game = (Game) getActivity().getIntent().getBundleExtra("bundle").getSerializable("game");

        carrierTask = new CarrierTask(game, pullToRefreshListView, adapter);
        carrierTask.onHeaderRefresh();

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        Bundle b = new Bundle();
        // Each adapter item is cast to Serializable so it can travel in the result bundle.
        b.putSerializable("carrieroperator", (Serializable) adapter.getItem(position));
        intent.putExtra("bundle", b);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initData(View view) {

    }
}
