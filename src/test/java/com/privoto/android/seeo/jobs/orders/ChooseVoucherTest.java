/*
 * Opens the pay screen for a new 28.5 order and picks vouchers through choose(), then checks the
 * voucher price line and the balance option's text. The order starts with a 5.0 voucher shown.
 * Picking that voucher takes it off, so the balance pays 28.5, and picking it again puts it back,
 * so the balance pays 23.5. Paying then moves both the account balance and the voucher's used flag
 * on the server.
 */
package com.privoto.android.seeo.jobs.orders;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.ui.activity.my.MyGiftPayActivity;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: choosing a voucher for an order from the cashier screen. */
public class ChooseVoucherTest extends OrdersTestCase {

    /**
     * The pay screen each test builds and choose() works on.
     */
    private PayOrderActivity pay;

    /** Opens the voucher screen from the pay screen, taps the row of the tab and hands the result back. */
    private Activity choose(int tab, int row) throws Exception {
        // Opens the voucher screen from the pay screen, waits for the tab's list and taps a
        // voucher. The screen is returned so tests can read its marks or whether it finished.
        pay.findViewById(R.id.pay_order_gift_parent).performClick();
        MyGiftPayActivity vouchers = next(pay, MyGiftPayActivity.class);
        final List<View> lists = all(vouchers.getWindow().getDecorView(), R.id.pulltorefreshlistview);
        final ListView list = ((PullToRefreshListView) lists.get(tab)).getRefreshableView();
        waitUntil("the vouchers", () -> rows(list) > 0);
        // Item position row + 1 is voucher row "row", since one view comes before the rows.
        shadowOf(list).performItemClick(row + 1);
        // Only an accepted choice finishes the voucher screen; then returnTo hands the result to
        // the pay screen. An unusable voucher leaves the screen open.
        if (vouchers.isFinishing()) {
            returnTo(pay, vouchers);
        }
        return vouchers;
    }

    private String balancePart() {
        return ((TextView) pay.findViewById(R.id.pay_order_radiobutton_balance)).getText().toString();
    }

    @Test
    public void aChosenVoucherComesOffTheAmountAndChoosingItAgainRemovesIt() throws Exception {
        logIn("U1001", USER);
        pay = payScreen(newOrder("G1001", 10022, 28.5, Gtid.android_charge, "wz10086"));
        final TextView price = pay.findViewById(R.id.pay_order_gift_price);
        assertTrue(price.getText().toString().contains("5.0"));

        Activity vouchers = choose(0, 0);
        // The first tab's count mark reads (1).
        assertEquals("(1)", ((TextView) all(vouchers.getWindow().getDecorView(), R.id.mark_view).get(0)).getText().toString());
        // Picking the voucher that was already applied clears the voucher price, and the balance
        // pays the full 28.5.
        assertEquals("", price.getText().toString());
        assertTrue(balancePart(), balancePart().contains("28.5"));

        choose(0, 0);
        // Picking it again applies it: 28.5 - 5.0 = 23.5.
        assertTrue(balancePart(), balancePart().contains("23.5"));
        pay.findViewById(R.id.pay_order_pay).performClick();
        confirm("123456");
        waitUntil("the payment", pay::isFinishing);

        // The balance is kept in hundredths: 20000 minus the 23.5 paid, 2350.
        assertEquals(20000 - 2350, server.state().account("U1001").balance);
        // The voucher with key 2 is marked used once the payment goes through.
        assertTrue(server.state().vouchers("U1001").stream().anyMatch(v -> v.key == 2 && v.used));
    }

    @Test
    public void anUnusableVoucherCannotBeChosen() throws Exception {
        logIn("U1001", USER);
        pay = payScreen(newOrder("G1001", 10022, 28.5, Gtid.android_charge, "wz10086"));
        final TextView price = pay.findViewById(R.id.pay_order_gift_price);
        assertTrue(price.getText().toString().contains("5.0"));

        // Tab 1's voucher cannot be chosen: the screen stays open and the 5.0 voucher stays
        // applied.
        assertFalse(choose(1, 0).isFinishing());
        assertTrue(price.getText().toString().contains("5.0"));
    }
}
