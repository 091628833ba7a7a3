/*
 * Supplies a ViewPager with one pull-to-refresh gift list per entry in titles. For each page,
 * instantiateItem inflates the layout and builds a MyGiftAdapter and a MyGiftTask for that page's
 * position. It starts the first load with onHeaderRefresh and makes the task the list's refresh
 * listener. Each task is kept twice: as the page view's tag and in a list obtained from
 * CacheManager that other holders of that list can reach. destroyItem reads the tag back to remove
 * that page's task when the pager drops the page.
 */
package com.privoto.android.seeo.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.task.account.MyGiftTask;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;

import java.util.List;

/**
 * 我的礼品界面Adapter
 */

public class GiftPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Its length sets the page count, and getPageTitle indexes it by position, so positions run
     * from 0 to 2.
     */
    private String[] titles = {"可用", "已用", "过期"};
    private List<MyGiftTask> tasks;
    private LayoutInflater inflater;

    public GiftPagerAdapter(Context context) {
        this.context = context;

        // Shared list from CacheManager; each built page adds its task here.
        tasks = CacheManager.getInstance().getTasks();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//返回一个对象,这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
        // The view is inflated with attachToRoot false, so it is added to the container explicitly
        // further down.
        RelativeLayout relative = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_no_data, container, false);
        PullToRefreshListView refreshListView = (PullToRefreshListView) relative.findViewById(R.id.pulltorefreshlistview);
        // The empty header and footer views are added before setAdapter, the order ListView
        // required on older Android versions.
        refreshListView.getRefreshableView().addHeaderView(new View(context));
        refreshListView.getRefreshableView().addFooterView(new View(context));
        TextView noDataTextView = (TextView) relative.findViewById(R.id.no_data_textview);

        refreshListView.setFooterViewVisible(View.VISIBLE);

        // The same position goes to both adapter and task, and tells them which of the three lists
        // this page shows.
        MyGiftAdapter adapter = new MyGiftAdapter(context, R.layout.item_my_gift, position);
        refreshListView.setOnItemClickListener(adapter);

        RefreshHelper refreshHelper = new RefreshHelper();

        MyGiftTask task = new MyGiftTask(refreshListView, adapter, noDataTextView, refreshHelper, position);
        // The first load starts as soon as the page is built, with no login check.
        task.onHeaderRefresh();
        refreshListView.setOnRefreshListener(task);

        refreshListView.setAdapter(adapter);

        container.addView(relative);
        // The page holds its task, so destroyItem can take it out of the shared list again.
        relative.setTag(task);
        // Every instantiation adds a new task, so the matching remove in destroyItem keeps the
        // shared list to the pages still held by the pager.
        tasks.add(task);
        Logger.info(this, "instantiateItem() [position: " + position + "]");
        return relative;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The tag is the task added in instantiateItem, so each page removes only its own entry.
        tasks.remove(((View) object).getTag());
    }

}
