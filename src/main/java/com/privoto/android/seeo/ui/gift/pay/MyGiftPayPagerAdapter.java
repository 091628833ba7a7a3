/*
 * Builds a two-page pager of voucher lists for one order, with the page titles taken from the
 * titles array. instantiateItem inflates each page and makes a MyGiftAdapter and a MyGiftPayTask
 * for that page position and order id. It starts the task's first load and sets the task as the
 * page's refresh listener. Only page 0 allows selection: it checks the voucher at checkPosition
 * and, on a tap, puts that item into the Activity result and finishes the Activity.
 */
package com.privoto.android.seeo.ui.gift.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.net.task.pay.MyGiftPayTask;
import com.privoto.android.seeo.ui.adapter.MyGiftAdapter;
import com.valsavel.salvage.tools.ContextUtils;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

/**
 * Pager of the vouchers that can and cannot pay one order. A tap on a usable voucher returns it,
 * with its position, to the caller as the "bundle" of a RESULT_OK.
 */
public class MyGiftPayPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Its length fixes the page count, and each entry is that page's tab title.
     */
    private String[] titles = {"可用", "不可用"};
    private LayoutInflater inflater;
    private String orderId;
    /**
     * Position of the voucher the order already uses, -1 for none.
     */
    private int checkPosition;

    public MyGiftPayPagerAdapter(Context context, String orderId, int checkPosition) {
        this.context = context;
        this.orderId = orderId;
        this.checkPosition = checkPosition;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout relative = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_no_data, container, false);
        PullToRefreshListView refreshListView = (PullToRefreshListView) relative.findViewById(R.id.pulltorefreshlistview);
        ListView listView = refreshListView.getRefreshableView();
        // The empty header and footer shift list positions by one, which both setItemChecked and
        // the click handler offset.
        listView.addHeaderView(new View(context));
        listView.addFooterView(new View(context));
        TextView noDataTextView = (TextView) relative.findViewById(R.id.no_data_textview);

        refreshListView.setFooterViewVisible(View.VISIBLE);

        // Each page gets its own adapter, built with the page position.
        final MyGiftAdapter adapter = new MyGiftAdapter(context, R.layout.item_my_gift, position);
        if (position == 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The header row comes first, so list position 1 is item 0.
            listView.setItemChecked(checkPosition + 1, true);
            refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("checkPosition", position - 1);
                    bundle.putSerializable("gift", (Gift) adapter.getItem(position - 1));
                    Intent intent = new Intent();
                    intent.putExtra("bundle", bundle);
                    // ContextUtils.toActivity unwraps the context to the hosting Activity, whose
                    // result carries the bundle under the key "bundle".
                    Activity activity = ContextUtils.toActivity(context);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }

        MyGiftPayTask task = new MyGiftPayTask(refreshListView, adapter, noDataTextView, new RefreshInfo(), position, orderId);
        // Starts the first load right away; the same task then serves later pull-to-refresh calls.
        task.onHeaderRefresh();
        refreshListView.setOnRefreshListener(task);

        refreshListView.setAdapter(adapter);

        // PagerAdapter requires the page to be added to the container before it is returned.
        container.addView(relative);
        Logger.info(this, "instantiateItem() [position: " + position + "]");
        return relative;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
