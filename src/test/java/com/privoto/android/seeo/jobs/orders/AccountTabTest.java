/*
 * Tests the main screen's account tab, reached with mainOn(3), and the new-user red packet on page
 * 0. The service row dials the service number. The voucher screen lists three tabs with their
 * counts and opens a voucher's detail, and asks a logged-out user to log in. The red packet is
 * claimed once, then refused for a second account on the same device.
 */
package com.privoto.android.seeo.jobs.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.my.MyGiftActivity;
import com.privoto.android.seeo.ui.activity.my.MyGiftDetailActivity;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 (the service number), 26 and 27: the account tab's rows and the new-user red packet. */
public class AccountTabTest extends OrdersTestCase {

    @Test
    public void theServiceRowDialsTheServiceNumber() {
        mainOn(3).findViewById(R.id.home_forth_contact_customer_service_parent).performClick();
        // The dial request is read as the next intent the main screen started, rather than by
        // waiting for a new screen.
        Intent dial = shadowOf(main).getNextStartedActivity();
        // It must be ACTION_DIAL with a tel: URI of the service-number string, so the user
        // confirms the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.service_center_number), dial.getDataString());
    }

    @Test
    public void myVouchersListsUsableUsedAndExpiredWithTheirCountsAndOpensOne() throws Exception {
        logIn("U1001", USER);
        mainOn(3).findViewById(R.id.home_forth_avaliable_gift_parent).performClick();
        Activity vouchers = next(main, MyGiftActivity.class);
        View root = vouchers.getWindow().getDecorView();
        // all() gathers every list with this id on the screen; index 0 is the usable tab.
        List<View> lists = all(root, R.id.pulltorefreshlistview);
        final ListView usable = ((PullToRefreshListView) lists.get(0)).getRefreshableView();
        // each tab's count comes with its own answer
        waitUntil("the vouchers and their counts", () -> rows(usable) == 3
                && all(root, R.id.mark_view).stream().map(mark -> text(mark, R.id.mark_view)).collect(Collectors.joining()).equals("(3)(1)(1)"));

        // Position 1 of the list is its first voucher, row 0, since one view comes before the
        // rows.
        shadowOf(usable).performItemClick(1);
        Activity detail = next(vouchers, MyGiftDetailActivity.class);
        // The detail screen's name must match the title of the voucher tapped.
        assertEquals(text(row(usable, 0), R.id.item_my_gift_title), text(detail.getWindow().getDecorView(), R.id.my_gift_detail_gift_name_content));
        assertEquals(detail.getString(R.string.can_used), text(detail.getWindow().getDecorView(), R.id.my_gift_detail_state));
    }

    @Test
    public void myVouchersAsksALoggedOutUserToLogIn() {
        mainOn(3).findViewById(R.id.home_forth_avaliable_gift_parent).performClick();
        // Logged out, the voucher row starts the login screen instead of the voucher list.
        started(LoginActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theRedPacketIsClaimedOncePerDevice() throws Exception {
        // U1002 has not claimed the packet yet, so it can be offered and claimed.
        logIn("U1002", "13900139000");
        mainOn(0);
        waitUntil("the red packet", () -> dialogWith(R.id.gift_dialog_submit) != null);
        dialogWith(R.id.gift_dialog_submit).findViewById(R.id.gift_dialog_submit).performClick();
        waitUntil("the claim", () -> main.getString(R.string.get_hid_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server now holds a 新人红包 voucher for U1002.
        assertEquals("新人红包", server.state().vouchers("U1002").get(0).hname);

        // logged out, the packet is offered at once; submitting asks for a login first
        CacheManager.getInstance().setLogin(new Login());
        // The main screen is opened again with an empty Login in the cache, which the test treats
        // as logged out.
        quietToasts();
        mainOn(0);
        // The packet dialog is read without waiting: logged out, it is offered right away.
        Dialog packet = dialogWith(R.id.gift_dialog_submit);
        packet.findViewById(R.id.gift_dialog_submit).performClick();
        // The login screen is started for a result; after U1001 logs in, the OK result resumes the
        // claim, and the server refuses it for this device.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        started(LoginActivity.class, asked);
        logIn("U1001", USER);
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, null);
        waitUntil("the refusal", () -> "该设备已领取过新人红包".equals(ShadowToast.getTextOfLatestToast()));
    }
}
