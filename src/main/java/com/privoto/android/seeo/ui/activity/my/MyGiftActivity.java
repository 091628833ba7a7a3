/*
 * Hosts a sliding-tab pager of the user's gifts, with a count shown beside each tab title. onStart
 * builds the SlidingTabFragment and GiftPagerAdapter on the first start, using the transaction
 * begun in initViews. It also registers a receiver for the ACTION_MY_GIFT_MARK broadcast, which
 * onStop unregisters. onTabLayoutCreated configures the tab strip and keeps its mark-notify
 * listener. The receiver calls that listener, and the tabs then rebind their counts through
 * onBindMarkView from the MyGiftMarker held in CacheManager. onDestroy empties CacheManager's
 * shared task list.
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
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.listener.impl.TabColorProvider;
import com.privoto.android.seeo.ui.adapter.GiftPagerAdapter;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.slide.MarkNotifyListener;
import com.valsavel.salvage.widget.slide.SlidingTabFragment;
import com.valsavel.salvage.widget.slide.SlidingTabLayout;

public class MyGiftActivity extends BaseActivity implements SlidingTabLayout.TabListener,
        SlidingTabFragment.TabLayoutCallback {

    /**
     * Begun in initViews and committed in onStart; a FragmentTransaction can be committed only
     * once.
     */
    private FragmentTransaction fragmentTransaction;
    private SlidingTabFragment tabFragment;
    /**
     * Never assigned here, so setPage always receives 0 and the first tab opens.
     */
    private int page;
    private GiftPagerAdapter giftAdapter;
    private MarkNotifyListener markNotifyListener;
    private IntentFilter markFilter;

    /**
     * Relies on markNotifyListener, which is set only in onTabLayoutCreated, so the tab layout
     * must exist before a broadcast arrives.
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
        setTitle(getString(R.string.my_gift));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment and adapter are built only when the pager has no adapter yet. A later
        // onStart, such as on return from another screen, keeps the existing tabs.
        if (giftAdapter == null || tabFragment == null || tabFragment.getViewPager() == null ||
                tabFragment.getViewPager().getAdapter() == null) {
            tabFragment = new SlidingTabFragment();
            fragmentTransaction.add(R.id.content_fragment, tabFragment);
            fragmentTransaction.commit();
            giftAdapter = new GiftPagerAdapter(this);
            tabFragment.setTabLayoutCallback(this);
            tabFragment.setAdapter(giftAdapter);
        }
        // Registered here and unregistered in onStop, so marks update only while the activity is
        // started.
        markFilter = new IntentFilter("com.privoto.android.seeo.ACTION_MY_GIFT_MARK");
        registerReceiver(markReceiver, markFilter);
    }

    @Override
    protected void initViews() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onTabLayoutCreated(SlidingTabLayout tabLayout) {
        tabLayout.setCustomTabView(R.layout.custom_tab_view, R.id.custom_tab_view);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setBackgroundResource(R.color.white);
        tabLayout.setPage(page);
        tabLayout.setListener(this);
        // Saved so that markReceiver can ask the tab strip to redraw its counts.
        markNotifyListener = tabLayout.getSlidingTabLayoutMarkNotifyListener();
        tabLayout.setCustomTabColorizer(new TabColorProvider(getApplicationContext()));
    }

    @Override
    public void onBindMarkView(View view, int pos) {
        // Tab 0 shows the usable count, tab 1 the used count and tab 2 the invalidated count, each
        // wrapped in brackets; for example, 3 usable gifts give "(3)". Case 2 falls into default,
        // which only breaks, so nothing else changes.
        TextView markView = (TextView) view.findViewById(R.id.mark_view);
        MyGiftMarker marker = CacheManager.getInstance().getMyGiftMarker();
        switch (pos) {
            case 0: {
                markView.setText("(" + marker.getUseable() + ")");
                break;
            }
            case 1: {
                markView.setText("(" + marker.getUsed() + ")");
                break;
            }
            case 2: {
                markView.setText("(" + marker.getInvalidate() + ")");
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onViewPagerCreated() {
        // Keeps up to three pages on each side of the current page alive, so switching tabs does
        // not rebuild them.
        tabFragment.getViewPager().setOffscreenPageLimit(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(markReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the task list that CacheManager shares across screens.
        CacheManager.getInstance().getTasks().clear();
    }

}
