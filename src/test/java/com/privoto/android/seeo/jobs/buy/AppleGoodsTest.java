/*
 * Follows an iOS game's goods from its list to a recorded order. The list shows four goods with
 * recommended ones first. The sort button reorders them by price, and the face dialog narrows them
 * to one face. Picking the remaining goods opens the order form with it preselected. The form
 * refuses to submit while the district is empty and names that field. The district and server are
 * then chosen through two nested list screens whose results are handed back inner first. titles()
 * renders each row's goods title and price so the list order can be compared as one string.
 */
package com.privoto.android.seeo.jobs.buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.goods.AppleGoodsListActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.privoto.stubs.server.State;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the iOS goods list, its sorting and filters, and an item through the order form to an order. */
public class AppleGoodsTest extends BuyTestCase {

    @Test
    public void sortedFilteredGoodsLeadToOrder() throws Exception {
        logIn("U1001", USER);
        AppleGoodsListActivity list = start(AppleGoodsListActivity.class, "game", game("I2001", "梦幻仙侠", "0"));
        // Goods load asynchronously, so their count is awaited before the order is checked.
        waitUntil("goods", () -> titles(list).size() == 4);
        assertEquals("[6元礼包 ¥5.40, 68元礼包 ¥63.20, 6元礼包 ¥5.50, 30元礼包 ¥27.30]", titles(list).toString()); // recommended first

        list.findViewById(R.id.apple_goods_sort).performClick();
        // Sorting orders the prices upward: 5.40, 5.50, 27.30, 63.20.
        waitUntil("sorted", () -> titles(list).toString().equals("[6元礼包 ¥5.40, 6元礼包 ¥5.50, 30元礼包 ¥27.30, 68元礼包 ¥63.20]"));

        list.findViewById(R.id.apple_goods_face).performClick();
        AlertDialog faces = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 3 of the face dialog is the 30 yuan gift pack, which leaves one goods after
        // filtering.
        assertEquals("30元礼包", faces.getListView().getAdapter().getItem(3));
        shadowOf(faces).clickOnItem(3);
        waitUntil("filtered", () -> titles(list).toString().equals("[30元礼包 ¥27.30]"));

        pick(list, R.id.pulltorefreshlistview, 0);
        GenerateOrderActivity form = next(list, GenerateOrderActivity.class);
        assertEquals("30元礼包", ((TextView) row(form, FORM, 0).findViewById(R.id.generate_order_bottom_proxy_buy_item_select)).getText().toString());
        // The form's total equals the picked goods' price.
        assertEquals("27.30", ((TextView) form.findViewById(R.id.generate_order_total_price)).getText().toString());
        // type() fills form rows by index; rows 1 and 2, the district and the account, stay empty
        // for now.
        type(form, 3, "pw123456");
        type(form, 4, "青衣");
        type(form, 5, "13800138000");
        type(form, 6, "10001");
        form.findViewById(R.id.generate_order_new_sumbmit).performClick();
        assertEquals("游戏区服" + form.getString(R.string.can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // the form names the first empty field
        row(form, FORM, 1).performClick();
        Activity districts = next(form, com.valsavel.salvage.activity.SimpleActivity.class);
        pick(districts, R.id.pulltorefreshlistview, 0);
        Activity servers = next(districts, com.valsavel.salvage.activity.SimpleActivity.class);
        pick(servers, R.id.pulltorefreshlistview, 1);
        // Results go back inner first, the server to the district screen and then the district to
        // the form, so the form gets both names.
        returnTo(districts, servers);
        returnTo(form, districts);
        // The account is filled only after the district, so it was not the field the toast named.
        type(form, 2, "ios8888");
        form.findViewById(R.id.generate_order_new_sumbmit).performClick();

        State.Order recorded = ordered(form);
        // The total is in hundredths of a yuan: 27.30 × 100 = 2730.
        assertEquals("100106 20002 ios8888 iOS一区 碧落 2730", recorded.gtId + " " + recorded.goodsId + " " + recorded.account + " "
                + recorded.groupname + " " + recorded.servername + " " + recorded.total);
        // The district label joins the game, the group and the server with slashes.
        assertEquals("梦幻仙侠/iOS一区/碧落", ((TextView) pay.findViewById(R.id.pay_order_district)).getText().toString());
    }

    /** Each shown row's goods title and price. */
    static List<String> titles(Activity screen) {
        // The rows sit in the refreshable view inside the pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        List<String> rows = new ArrayList<String>();
        // Footer views are left out of the count so that only goods rows are read.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_apple_goods_attach)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_apple_goods_price)).getText().toString().trim());
        }
        return rows;
    }
}
