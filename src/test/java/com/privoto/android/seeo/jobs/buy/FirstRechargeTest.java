/*
 * Checks the first-recharge deal list: it loads five deals, a search by game name narrows it to
 * that game's two deals, and a name with no match swaps the list for the no-result view. rows()
 * renders every adapter row and joins game, title and price, so a whole list can be compared as
 * one string.
 */
package com.privoto.android.seeo.jobs.buy;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.firstrecharge.OneFirstRechargeActivity;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Job 16: the first-recharge deals, searched by game name, down to the no-result view. */
public class FirstRechargeTest extends BuyTestCase {

    @Test
    public void dealsSearchedByGameName() throws Exception {
        OneFirstRechargeActivity deals = Robolectric.buildActivity(OneFirstRechargeActivity.class).setup().get();
        // The first deals arrive later, so the test waits until five rows, footers left out, are
        // listed.
        waitUntil("deals", () -> rows(deals).size() == 5);
        assertEquals("王者征途 60元宝首充号 ¥3.00", rows(deals).get(0));

        ((TextView) deals.findViewById(R.id.first_recharge_search_content)).setText("星海");
        deals.findViewById(R.id.first_recharge_findBtn).performClick();
        // The expected text is the List's toString form, brackets and commas included, so order
        // and content are both checked.
        waitUntil("search", () -> rows(deals).toString().equals("[星海战纪 60钻首充号 ¥3.60, 星海战纪 648钻首充号 ¥388.80]"));

        ((TextView) deals.findViewById(R.id.first_recharge_search_content)).setText("仙侠");
        deals.findViewById(R.id.first_recharge_findBtn).performClick();
        View none = deals.findViewById(R.id.first_recharge_no);
        // With no match, the no-result view is shown and the pull-to-refresh list is hidden.
        waitUntil("no result", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, deals.findViewById(R.id.first_recharge_pulltorefreshlistview).getVisibility());
    }

    /**
     * Builds one "game title price" string per deal row of the adapter.
     */
    static List<String> rows(OneFirstRechargeActivity deals) {
        ListView list = ((PullToRefreshListView) deals.findViewById(R.id.first_recharge_pulltorefreshlistview)).getRefreshableView();
        List<String> rows = new ArrayList<String>();
        // Footer views are subtracted from the adapter's count, so the loop stops before them and
        // reads only deal rows.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // getView with no view to reuse builds a fresh row, so the text comes from the
            // adapter's data and not from what is laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_first_recharge_goods_game)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_first_recharge_goods_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_first_recharge_goods_price)).getText());
        }
        return rows;
    }
}
