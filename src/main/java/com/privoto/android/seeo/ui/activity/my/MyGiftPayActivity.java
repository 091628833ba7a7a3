/*
 * Lets the user pick a gift to apply to an Order, using sliding tabs with a count beside each
 * title. initViews begins the fragment transaction, builds the mark filter and replaces the cached
 * MyGiftMarker with a new one. initData reads the order and an optional checkPosition from the
 * "bundle" extra. onStart registers the mark receiver and, on first start, adds the tab fragment
 * with a MyGiftPayPagerAdapter built from the order id and checkPosition. Broadcasts refresh the
 * counts through the listener captured in onTabLayoutCreated. onStop unregisters the receiver and
 * onDestroy empties the cached task list.
 */
package com.privoto.android.seeo.ui.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.MyGiftMarker;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.ui.gift.pay.MyGiftPayPagerAdapter;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.slide.MarkNotifyListener;
import com.valsavel.salvage.widget.slide.SlidingTabFragment;
import com.valsavel.salvage.widget.slide.SlidingTabLayout;

public class MyGiftPayActivity extends BaseActivity implements SlidingTabLayout.TabListener,
        SlidingTabFragment.TabLayoutCallback {

    private FragmentTransaction fragmentTransaction;
    private SlidingTabFragment tabFragment;
    private int page;
    private MyGiftPayPagerAdapter payAdapter;
    private MarkNotifyListener markNotifyListener;
    private IntentFilter markFilter;
    /**
     * Must be set by initData before onStart, because the adapter is built from its order id.
     */
    private Order order;
    /**
     * Index passed to the pager adapter; it is -1 when the bundle has no value.
     */
    private int checkPosition;

    /**
     * Needs markNotifyListener from onTabLayoutCreated before any broadcast is handled.
     */
    BroadcastReceiver markReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            markNotifyListener.notifyMarkChanged();
            Logger.debug(this, "#############markNotify################");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_slider);
        enableHomeAsUp();
        setTitle(getString(R.string.use_gift));
    }

    @Override
    protected void initViews() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        markFilter = new IntentFilter("com.privoto.android.seeo.ACTION_MY_GIFT_MARK");
        // Starts from a fresh marker so that counts left by another screen, such as
        // MyGiftActivity, which reads the same cache, are not shown.
        CacheManager.getInstance().setMyGiftMarker(new MyGiftMarker());
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        order = (Order) bundle.getSerializable("order");
        checkPosition = bundle.getInt("checkPosition", -1);
        // A bundle without an "order" entry throws a NullPointerException here.
        Logger.error(this, "order:" + order.getOrderId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.error(this, "############onStart###############");
        // Uses the filter built in initViews; the matching unregister is in onStop.
        registerReceiver(markReceiver, markFilter);
        // As in MyGiftActivity, the fragment and adapter are created only while the pager has no
        // adapter, so a restart keeps the existing tabs.
        if (payAdapter == null || tabFragment == null || tabFragment.getViewPager() == null ||
                tabFragment.getViewPager().getAdapter() == null) {
            tabFragment = new SlidingTabFragment();
            fragmentTransaction.add(R.id.content_fragment, tabFragment);
            fragmentTransaction.commit();
            payAdapter = new MyGiftPayPagerAdapter(this, order.getOrderId(), checkPosition);
            tabFragment.setTabLayoutCallback(this);
            tabFragment.setAdapter(payAdapter);
        }
    }

    @Override
    public void onTabLayoutCreated(SlidingTabLayout tabLayout) {
        tabLayout.setCustomTabView(R.layout.custom_tab_view, R.id.custom_tab_view);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundResource(R.color.white);
        // page is never assigned, so the first tab is selected.
        tabLayout.setPage(page);
        tabLayout.setListener(this);
        markNotifyListener = tabLayout.getSlidingTabLayoutMarkNotifyListener();
        tabLayout.setCustomTabColorizer(new com.privoto.android.seeo.listener.impl.TabColorProvider(getApplicationContext()));
    }

    @Override
    public void onViewPagerCreated() {
        // Keeps up to three pages on each side of the current page loaded.
        tabFragment.getViewPager().setOffscreenPageLimit(3);
    }

    @Override
    public void onBindMarkView(View view, int pos) {
        TextView markView = (TextView) view.findViewById(R.id.mark_view);
        MyGiftMarker marker = CacheManager.getInstance().getMyGiftMarker();
        // Only two tabs show counts: position 0 shows usable gifts and position 1 shows used ones,
        // for example "(2)". Other positions keep their layout text.
        switch (pos) {
            case 0: {
                markView.setText("(" + marker.getUseable() + ")");
                break;
            }
            case 1: {
                markView.setText("(" + marker.getUsed() + ")");
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(markReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties CacheManager's shared task list when the screen goes away.
        CacheManager.getInstance().getTasks().clear();
    }
}
