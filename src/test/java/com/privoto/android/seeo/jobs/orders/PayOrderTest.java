/*
 * Tests paying an order on the cashier screen against the stub server, then checks the server's
 * own state rather than only what the screen shows. Each test logs in user U1001 and creates a 5.7
 * order, then opens the pay screen through payScreen, which returns only once the balance text
 * contains "200". Each test then drives the pay button and the dialog it raises. Afterwards it
 * reads the order state and the account balance from server.state(). The asserted numbers show the
 * balance kept in hundredths: 20000 on the server shows as 200, and the 5.7 order takes 570.
 */
package com.privoto.android.seeo.jobs.orders;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: paying an order on the cashier screen. */
public class PayOrderTest extends OrdersTestCase {

    @Test
    public void paysFromTheBalanceWithThePayPassword() throws Exception {
        logIn("U1001", USER);
        Order order = newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        // The main screen is built on its first tab, but orders() searches the whole decor view
        // for the pager, so the orders list is reachable and already loaded. Keeping this list
        // lets the last step of the test watch the same row change state after paying.
        final ListView list = page(orders(mainOn(0)), 0);
        waitUntil("the order list", () -> rows(list) == 1);
        PayOrderActivity pay = payScreen(order);
        // Balance is the preselected channel. That is why the plain pay click below leads to the
        // password dialog.
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_order_radiobutton_balance)).isChecked());

        pay.findViewById(R.id.pay_order_pay).performClick();
        // Types the six digits into the input dialog the pay click opened and confirms it. The
        // wait then passes only when the pay screen finishes itself on success.
        confirm("123456");
        waitUntil("the payment", pay::isFinishing);

        assertEquals("PROCESSING", server.state().order(order.getBillid()).state);
        assertEquals(20000 - 570, server.state().account("U1001").balance);
        assertEquals(pay.getString(R.string.pay_order_success), ShadowToast.getTextOfLatestToast());
        // The pay screen must broadcast the account update action, so other screens reload the
        // lowered balance.
        assertTrue(shadowOf(pay.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.privoto.android.seeo.UPDATE_ACCOUNT_INFO".equals(i.getAction())));
        // The activity the pay screen starts is handed to the existing main screen as a new
        // intent. The main screen then switches its pager to item 2, the orders tab in the tab
        // order StartTest checks.
        mainScreen.newIntent(shadowOf(pay).getNextStartedActivity());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        waitUntil("the paid order", () -> rows(list) == 1 && text(row(list, 0), R.id.item_my_order_state).equals("充值中"));
    }

    @Test
    public void aWrongPayPasswordIsRefused() throws Exception {
        logIn("U1001", USER);
        Order order = newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        PayOrderActivity pay = payScreen(order);

        pay.findViewById(R.id.pay_order_pay).performClick();
        confirm("654321");
        // The test waits on the exact toast text the app shows for a wrong password.
        waitUntil("the answer", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A refused password leaves everything as it was: the order still waits for payment, the
        // balance is untouched and the pay screen stays open.
        assertEquals("WAITING_TO_PAY", server.state().order(order.getBillid()).state);
        assertEquals(20000, server.state().account("U1001").balance);
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void withoutAPayPasswordTheSmsCodeSentToThePhonePays() throws Exception {
        logIn("U1001", USER);
        // With no pay password on the server account, the pay click asks for an SMS code instead
        // of opening the password dialog.
        server.state().account("U1001").payPass = null;
        Order order = newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        PayOrderActivity pay = payScreen(order);

        pay.findViewById(R.id.pay_order_pay).performClick();
        // The stub server records the code it sends, keyed by phone number and purpose. The test
        // reads that same code back into the code dialog.
        waitUntil("the code", () -> server.state().smsCode("13800138000", "payCode") != null);
        Dialog dialog = dialogWith(R.id.code_input);
        ((TextView) dialog.findViewById(R.id.code_input)).setText(server.state().smsCode("13800138000", "payCode"));
        dialog.findViewById(R.id.agree_complete).performClick();
        waitUntil("the payment", pay::isFinishing);

        assertEquals("PROCESSING", server.state().order(order.getBillid()).state);
        assertEquals(20000 - 570, server.state().account("U1001").balance);
    }

    @Test
    public void thirdPartyChannelsLeaveTheOrderWaitingUntilTheyAnswerPaid() throws Exception {
        logIn("U1001", USER);
        Order order = newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086");
        PayOrderActivity pay = payScreen(order);
        CheckBox balance = pay.findViewById(R.id.pay_order_radiobutton_balance);

        // Choosing a third-party channel unchecks the balance box, so the payment is not also
        // taken from the balance.
        pay.findViewById(R.id.pay_order_radiobutton_alipay).performClick();
        assertFalse(balance.isChecked());
        pay.findViewById(R.id.pay_order_pay).performClick();
        waitUntil("the pay channel", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The app asked the server for a pay token before handing over to the channel, even though
        // the channel reported the payment as not done.
        assertNotNull(server.state().payToken(order.getBillid()));

        quietToasts();
        pay.findViewById(R.id.pay_order_radiobutton_weixin).performClick();
        pay.findViewById(R.id.pay_order_pay).performClick();
        // No WeChat app is present under the test runtime, so the app only toasts and sends
        // nothing.
        waitUntil("the pay channel", () -> pay.getString(R.string.weixin_not_installed).equals(ShadowToast.getTextOfLatestToast()));

        // Neither failed channel may move the order or the balance.
        assertEquals("WAITING_TO_PAY", server.state().order(order.getBillid()).state);
        assertEquals(20000, server.state().account("U1001").balance);
        assertFalse(pay.isFinishing());

        // setPaid is called on the class, so it is shared state. The finally block resets it, so a
        // failed wait cannot leave later tests with a channel that always answers paid.
        com.alipay.sdk.app.PayTask.setPaid(true);
        try {
            pay.findViewById(R.id.pay_order_radiobutton_alipay).performClick();
            pay.findViewById(R.id.pay_order_pay).performClick();
            waitUntil("the paid order", pay::isFinishing);
        } finally {
            com.alipay.sdk.app.PayTask.setPaid(false);
        }
    }
}
