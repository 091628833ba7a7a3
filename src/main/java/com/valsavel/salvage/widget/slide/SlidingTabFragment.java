package com.valsavel.salvage.widget.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsavel.salvage.R;

/**
 * A {@link SlidingTabLayout} over a ViewPager. The adapter may be given before the view exists;
 * it is bound when the view is created. The callback configures the tab layout before its tabs are
 * built, and hears when the pager has its adapter.
 */
public class SlidingTabFragment extends Fragment {

    public interface TabLayoutCallback {

        void onTabLayoutCreated(SlidingTabLayout tabLayout);

        void onViewPagerCreated();
    }

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private TabLayoutCallback tabLayoutCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.salvage_sliding_tab, container, false);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.salvage_sliding_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.salvage_view_pager);
        if (tabLayoutCallback != null) {
            tabLayoutCallback.onTabLayoutCreated(tabLayout);
        }
        if (adapter != null) {
            bindAdapter();
        }
        return view;
    }

    public void setTabLayoutCallback(TabLayoutCallback tabLayoutCallback) {
        this.tabLayoutCallback = tabLayoutCallback;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        if (viewPager != null) {
            bindAdapter();
        }
    }

    /**
     * @return the pager, or null before the view is created
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    private void bindAdapter() {
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        if (tabLayoutCallback != null) {
            tabLayoutCallback.onViewPagerCreated();
        }
    }
}
