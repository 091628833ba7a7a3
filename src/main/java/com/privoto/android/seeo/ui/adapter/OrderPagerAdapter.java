/*
 * Supplies a ViewPager with one pull-to-refresh order list per entry in titles. For each page,
 * instantiateItem builds a MyOrderAdapter and a MyOrderTask for that position and makes the task
 * the list's refresh listener. It starts the first load only when CacheManager reports a logged-in
 * user. Each task is stored as the page view's tag and in the order task list shared through
 * CacheManager. destroyItem uses that tag to take the task out again, so the shared list tracks
 * only pages the pager still holds.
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
import com.privoto.android.seeo.net.task.order.MyOrderTask;
import com.privoto.android.seeo.ui.myorder.MyOrderAdapter;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;

import java.util.List;

/**
 * 我的订单页Adapter
 */
public class OrderPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Five entries give five pages, and positions 0 to 4 select which order list the adapter and
     * task load.
     */
    private String[] titles = {"全部", "待付款", "充值中", "已发货", "已撤销"};
    private List<MyOrderTask> tasks;
    private LayoutInflater inflater;

    public OrderPagerAdapter(Context context) {
        this.context = context;

        // This is the shared list of order tasks, not a copy; adds and removes here are seen by
        // every other holder of it.
        tasks = CacheManager.getInstance().getOrderTasks();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//返回一个对象,这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
        // The view is inflated without attaching it, because container.addView below attaches it
        // once it is fully set up.
        RelativeLayout relative = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_no_data, container, false);
        PullToRefreshListView mListView = (PullToRefreshListView) relative.findViewById(R.id.pulltorefreshlistview);
        // The empty header and footer views go in before setAdapter, the order ListView required
        // on older Android versions.
        mListView.getRefreshableView().addHeaderView(new View(context));
        mListView.getRefreshableView().addFooterView(new View(context));
        TextView noDataTextView = (TextView) relative.findViewById(R.id.no_data_textview);

        mListView.setFooterViewVisible(View.VISIBLE);

        MyOrderAdapter adapter = new MyOrderAdapter(context, R.layout.item_my_order, position);
        mListView.setOnItemClickListener(adapter);

        RefreshHelper mRefreshHelper = new RefreshHelper();

        MyOrderTask task = new MyOrderTask(mListView, adapter, noDataTextView, mRefreshHelper, position);
        // A logged-out user gets an empty page, but the task is still registered below, so a later
        // pull-to-refresh can load it.
        if(CacheManager.getInstance().getLogin().isLogin()){
            task.onHeaderRefresh();
        }

        mListView.setOnRefreshListener(task);

        mListView.setAdapter(adapter);

        container.addView(relative);
        // The page holds its task, so destroyItem can take it out of the shared list again.
        relative.setTag(task);
        // One task is added per built page; destroyItem removes it through the view tag set just
        // above.
        tasks.add(task);
        Logger.info(this, "instantiateItem() [position: " + position + "]");
        return relative;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * The view leaves the pager and its task leaves the shared list.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        viewGroup.removeView((View) o);
        // The tag is the same MyOrderTask instance added in instantiateItem, so only that page's
        // entry leaves the list.
        tasks.remove(((View) o).getTag());
    }

}
