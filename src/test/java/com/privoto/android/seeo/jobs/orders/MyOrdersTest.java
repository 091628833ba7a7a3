/*
 * Tests the main screen's orders tab: a ViewPager whose pages list orders by status, with paging,
 * pull to refresh, a login redirect and each row's action button. The button's label and action
 * follow the order's state: pay again when cancelled, confirm when delivered, show credentials for
 * a sold platform account, contact service later. Orders are made on the server with newOrder and
 * moved on with pay() and the server's deliver(), then read back through the page lists.
 */
package com.privoto.android.seeo.jobs.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.privoto.stubs.server.State;
import com.valsavel.salvage.widget.image.FolderHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-24: the orders tab and the buttons of its rows. */
public class MyOrdersTest extends OrdersTestCase {

    /**
     * Pays the order and has the server deliver it, asserting that the server accepted the
     * delivery.
     */
    private Order delivered(Order order) throws Exception {
        pay(order);
        assertTrue(server.state().deliver(order.getBillid()));
        return order;
    }

    /** A pull down from the top of the list, as a finger makes it. */
    private static void pull(ListView list) {
        // The events go to the list's parent, the pull-to-refresh container, which is the view
        // that reads the drag.
        View ptr = (View) list.getParent();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Four events 50 ms apart at x 100: down at y 10, then two moves and an up at y 400, a
            // 390-pixel pull downward.
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, i == 0 ? 10 : 400, 0));
        }
    }

    private static View button(ListView list, int row, int id) {
        return row(list, row).findViewById(id);
    }

    @Test
    public void theOrdersTabListsTheOrdersByStatusWithPagingAndPullToRefresh() throws Exception {
        logIn("U1001", USER);
        // One paid order and ten unpaid ones make 11 orders: the first page shows 10, and the 11th
        // loads once the last row is reached.
        Order paid = newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        pay(paid);
        for (int i = 0; i < 10; i++) newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        ViewPager pages = ordersTab();

        final ListView all = page(pages, 0);
        waitUntil("the first page", () -> rows(all) == 10);
        // Selecting the last adapter position scrolls to the end of the list, which asks for the
        // next page.
        all.setSelection(all.getAdapter().getCount() - 1);
        waitUntil("the next page", () -> rows(all) == 11);

        ListView waiting = page(pages, 1);
        final TextView left = row(waiting, 0).findViewById(R.id.item_my_order_time);
        // A fresh unpaid order shows a countdown of 10 to 14 minutes and some seconds before it is
        // cancelled.
        waitUntil("the countdown", () -> left.getText().toString().matches("1[0-4]分\\d+秒后自动取消"));

        final ListView charging = page(pages, 2);
        waitUntil("the charging orders", () -> rows(charging) == 1);
        assertEquals("充值中", text(row(charging, 0), R.id.item_my_order_state));
        // The server delivers the paid order, but the charging page still lists it until the pull
        // reloads it.
        server.state().deliver(paid.getBillid());
        pull(charging);
        waitUntil("the refreshed list", () -> rows(charging) == 0);
    }

    @Test
    public void theOrdersTabAsksALoggedOutUserToLogInFirst() throws Exception {
        logIn("U1001", USER);
        newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        // With an empty Login in the cache, opening the orders tab starts the login screen for a
        // result.
        CacheManager.getInstance().setLogin(new Login());
        ListView all = page(ordersTab(), 0);
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        started(LoginActivity.class, asked);

        logIn("U1001", USER);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        // After the login result, the main pager stays on item 2, the orders tab, and the list
        // loads the one order.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        waitUntil("the orders", () -> rows(all) == 1);
    }

    @Test
    public void aCancelledOrderIsBoughtAgainOnItsGameOrderScreen() throws Exception {
        logIn("U1001", USER);
        Order order = newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        // The order's creation is moved 16 minutes back, past the countdown seen on the waiting
        // page, so page 4 lists it as cancelled.
        server.state().order(order.getBillid()).created -= 16 * 60000;
        ListView cancelled = page(ordersTab(), 4);
        waitUntil("the orders", () -> rows(cancelled) == 1);

        button(cancelled, 0, R.id.item_my_order_go_pay).performClick();
        // The cancelled row's button starts GenerateOrderActivity with the order's game, G1001, in
        // its bundle.
        assertEquals("G1001", ((Game) started(GenerateOrderActivity.class, shadowOf(main).getNextStartedActivity()).getSerializable("game")).getId());
    }

    @Test
    public void confirmingDeliveryFinishesTheOrderOnceAndThenOffersCustomerService() throws Exception {
        logIn("U1001", USER);
        Order order = delivered(newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086"));
        ListView all = page(ordersTab(), 0);
        waitUntil("the orders", () -> rows(all) == 1);
        // This row view is kept from before the confirmation, and its button still sends the
        // confirm after the list refreshes.
        View stale = row(all, 0);
        assertEquals("确认收货", text(stale, R.id.item_my_order_go_pay));

        stale.findViewById(R.id.item_my_order_go_pay).performClick();
        waitUntil("the finished order", () -> "FINISHED".equals(server.state().order(order.getBillid()).state));
        waitUntil("the refreshed list", () -> text(row(all, 0), R.id.item_my_order_go_pay).equals("联系客服"));
        // A second confirm from the old row must be refused by the server with the 订单状态已变更，请刷新
        // toast, so delivery is confirmed only once.
        stale.findViewById(R.id.item_my_order_go_pay).performClick();
        waitUntil("the answer", () -> "订单状态已变更，请刷新".equals(ShadowToast.getTextOfLatestToast()));

        // The refreshed row's button now opens a QQ chat through an ACTION_VIEW intent to one of
        // two service numbers.
        button(all, 0, R.id.item_my_order_go_pay).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString(), chat.getDataString().matches("mqqwpa://im/chat\\?chat_type=wpa&uin=80001234[56]"));
    }

    @Test
    public void aDeliveredPlatformAccountShowsItsCredentialsToCopy() throws Exception {
        logIn("U1001", USER);
        // A platform-charge order with no account is sold a platform account, listed on page 3
        // once delivered.
        Order order = delivered(newOrder("G1001", 10001, 3.0, Gtid.our_plateform_charge, null));
        ListView delivered = page(ordersTab(), 3);
        waitUntil("the orders", () -> rows(delivered) == 1);

        button(delivered, 0, R.id.item_my_order_go_pay).performClick();
        waitUntil("the credentials", () -> dialogWith(R.id.answer_right) != null);
        Dialog dialog = dialogWith(R.id.answer_right);
        State.Order sold = server.state().order(order.getBillid());
        // The dialog shows the sold account's firstNo, and its answer_right button copies the
        // password to the clipboard.
        assertEquals(sold.firstNo, text(dialog.getWindow().getDecorView(), R.id.question_right));
        dialog.findViewById(R.id.answer_right).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(sold.pwd, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void customerServiceWaitsFiveMinutesAfterTheOrder() throws Exception {
        logIn("U1001", USER);
        pay(newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086"));
        ListView charging = page(ordersTab(), 2);
        waitUntil("the orders", () -> rows(charging) == 1);

        View service = button(charging, 0, R.id.item_my_order_go_pay);
        assertEquals("联系客服", ((TextView) service).getText().toString());
        // Right after payment, the service button is shown but disabled; the test name gives five
        // minutes as the wait.
        assertFalse(service.isEnabled());
    }

    @Test
    public void theGameOfAnOrderDownloadsFromItsUrl() throws Exception {
        logIn("U1001", USER);
        // G1002 is ordered first, so it is row 1 below the later G1001 order; only the G1001 row
        // shows a download button.
        newOrder("G1002", 10051, 5.7, Gtid.android_charge, "xh10000");
        newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        ListView all = page(ordersTab(), 0);
        waitUntil("the orders", () -> rows(all) == 2);
        assertEquals(View.GONE, button(all, 1, R.id.item_my_order_download_game).getVisibility());

        View download = button(all, 0, R.id.item_my_order_download_game);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The latest dialog is the download progress, which closes when the download ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the download", () -> !progress.isShowing());
        File apk = new File(FolderHelper.getFolder(main, "apk"), "game-G1001.apk");
        // The file saved to the apk folder must match the server's game file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/game-G1001.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }
}
