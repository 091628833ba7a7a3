package com.privoto.android.seeo.jobs.buy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.privoto.stubs.server.State;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

/** Shared steps of the buying job tests: the game to buy, the lists and the order form, the order made. */
abstract class BuyTestCase extends AppTestCase {

    static final int FORM = R.id.generate_order_bottom_proxy_buy_list_view;

    static Game game(String id, String name, String type) {
        Game game = new Game();
        game.setId(id);
        game.setName(name);
        game.setMobileGameType(type);
        return game;
    }

    /** Waits until the recycler list has laid out row i, and gives it. */
    static View row(Activity screen, int listId, int i) throws Exception {
        waitUntil("row " + i, () -> {
            RecyclerView list = screen.findViewById(listId);
            if (list == null) return false;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits until the pull-to-refresh list holds the item (its footer does not count), then taps it. */
    static void pick(Activity screen, int listId, int i) throws Exception {
        waitUntil("item " + i, () -> {
            PullToRefreshListView refreshable = screen.findViewById(listId);
            ListView list = refreshable == null ? null : refreshable.getRefreshableView();
            return list != null && list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > i;
        });
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        list.performItemClick(null, i, list.getItemIdAtPosition(i));
    }

    /** Types into row i of the auto-order form. */
    static void type(Activity screen, int i, String text) throws Exception {
        ((TextView) row(screen, FORM, i).findViewById(R.id.generate_order_bottom_proxy_buy_item_name_input)).setText(text);
    }

    /** The pay screen that the last order opened. */
    PayOrderActivity pay;

    /** The screen closes on its order and opens the pay screen on it: the order as the server recorded it. */
    State.Order ordered(Activity screen) throws Exception {
        waitUntil("order", screen::isFinishing);
        pay = next(screen, PayOrderActivity.class);
        return server.state().order(((Order) pay.getIntent().getBundleExtra("bundle").getSerializable("order")).getBillid());
    }

    String payPrice() {
        return ((TextView) pay.findViewById(R.id.pay_order_price)).getText().toString();
    }
}
