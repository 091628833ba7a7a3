/*
 * Hosts the order tabs: a child SlidingTabFragment backed by OrderPagerAdapter, plus a static
 * refresh path. onCreateView opens a child transaction, resets the cached gift marker and
 * registers a receiver that onDestroy unregisters. onStart adds the tab fragment through that
 * transaction when the tabs are not yet set up, and the tab callbacks then style the tab strip and
 * the pager. refresh broadcasts the order action, which this receiver handles by moving the pager
 * back to its first tab, and refreshes every cached order task.
 */
package com.privoto.android.seeo.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.MyGiftMarker;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.task.order.MyOrderTask;
import com.privoto.android.seeo.ui.adapter.OrderPagerAdapter;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.listener.impl.TabColorProvider;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.task.queue.TaskQueue;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.slide.SlidingTabFragment;
import com.valsavel.salvage.widget.slide.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页面
 *
 */
public class HomeOrderFragment extends BaseLoadingFragment implements
        SlidingTabFragment.TabLayoutCallback {

    private SlidingTabFragment tabFragment;
    private FragmentTransaction fragmentTransaction;
    private OrderPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<String>();
    private int page;
    private static final String ARG_PAGE = "ARG_PAGE";
    private int argPage;


    /**
     * Build instances through this factory: onCreate reads the page from the arguments, and
     * getArguments is null for an instance made with the empty constructor alone.
     */
    public static HomeOrderFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        HomeOrderFragment fragment = new HomeOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeOrderFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_third, container, false);
        // The transaction is only opened here; onStart commits it after adding the tab fragment.
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        CacheManager.getInstance().setMyGiftMarker(new MyGiftMarker());
        // This registration is paired with unregisterReceiver in onDestroy on the same activity.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("com.privoto.android.seeo.ACTION_MY_ORDER"));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the tabs when any piece is missing: no adapter, no tab fragment, or a tab
        // fragment whose pager or pager adapter is not set yet. Once all of them exist, later
        // onStart calls change nothing.
        if (pagerAdapter == null || tabFragment == null || tabFragment.getViewPager() == null
                || tabFragment.getViewPager().getAdapter() == null) {
            tabFragment = new SlidingTabFragment();
            fragmentTransaction.add(R.id.content_fragment, tabFragment);
            fragmentTransaction.commit();
            pagerAdapter = new OrderPagerAdapter(getActivity());
            tabFragment.setTabLayoutCallback(this);
            tabFragment.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTabLayoutCreated(SlidingTabLayout layout) {
        layout.setCustomTabView(R.layout.custom_tab_view, R.id.custom_tab_view);
        layout.setBackgroundResource(R.color.white);
        layout.setPage(page);
        layout.setDistributeEvenly(true);
        layout.setCustomTabColorizer(new TabColorProvider(getActivity()));
    }

    public void onPageCreated(View view, int page) {
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void initData(View view) {

    }

    /**
     * 刷新列表
     */
    public static void refresh(boolean withNotify) {
        // Any exception is printed and swallowed, so callers never learn that a refresh failed.
        try {
            if (withNotify) {
                SalvageApplication.getAppContext().sendBroadcast(new Intent("com.privoto.android.seeo.ACTION_MY_ORDER"));
            }// 发送广播，交由子页面刷新
            // Queued tasks are cancelled before each cached order task is refreshed with the same
            // withNotify flag.
            TaskQueue.getInstance().cancel();
            List<MyOrderTask> orderTasks = CacheManager.getInstance().getOrderTasks();
            for (MyOrderTask task : orderTasks) {
                task.refresh(withNotify);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表
     */
    public static void refresh() {
        // Same as refresh(true): notify the pager through the broadcast and refresh the cached
        // tasks.
        refresh(true);
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves the pager back to its first tab; if the tab fragment or its pager is still
            // null, the exception is caught and printed.
            try {
                Logger.error(this,"############receiver############");
                tabFragment.getViewPager().setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onViewPagerCreated() {
        // Keeps up to five pages on each side of the current one alive, so switching between order
        // tabs does not recreate them.
        tabFragment.getViewPager().setOffscreenPageLimit(5);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }
}
