/*
 * Walks the game order wizard through to the order the server records. lookup() logs in, starts
 * the wizard for game G1001, types an account and waits for the discount tip. The tests then pick
 * a face from attach_list_view, fill the order form row by row and submit. District and server
 * pickers open as further screens, filtered through search(), and their picks come back through
 * returnTo. ordered() gives the server's record, whose fields are joined into one string for a
 * single assertion. Totals are in hundredths of the pay screen's price: ¥11.6 is 1160.
 */
package com.privoto.android.seeo.jobs.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.District;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.ui.account.order.DistrictSelectFragment;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.privoto.stubs.server.State;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the game order wizard, through to the order the server records and the pay screen. */
public class GameOrderTest extends BuyTestCase {

    /** An account the platform doesn't know: the discount tip, a carrier, its faces, the auto-order form with the district picker. */
    @Test
    public void newAccountLeadsThroughCarrierFacesAndFormToOrder() throws Exception {
        // The account zz9999 is looked up; its tip offers 9.5折 and a link to a carrier.
        GenerateOrderActivity wizard = lookup("zz9999");
        TextView tip = wizard.findViewById(R.id.game_charge_tip);
        assertEquals("此账号最低可享 9.5折，去充值", tip.getText().toString());
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        // The link opens the carrier picker; item 1 is picked and returnTo hands the choice back
        // to the wizard.
        SimpleActivity carriers = next(wizard, SimpleActivity.class);
        pick(carriers, R.id.pulltorefreshlistview, 1); // 九游
        returnTo(wizard, carriers);

        row(wizard, R.id.attach_list_view, 0).performClick(); // 60元宝
        // Row 0 of the form is the district and server field, and clicking it opens the district
        // picker.
        row(wizard, FORM, 0).performClick(); // district and server
        SimpleActivity districts = next(wizard, SimpleActivity.class);
        // Before any search, the picker lists two districts.
        waitUntil("districts", () -> rows(districts) == 2);
        search(districts, "联通", 1);
        search(districts, "", 2); // the search cleared: all again
        pick(districts, R.id.pulltorefreshlistview, 0);
        // A district pick opens the server picker from the district screen, so results come back
        // in two steps: servers to districts, then districts to the wizard. The order of the two
        // returnTo calls follows that chain.
        SimpleActivity servers = next(districts, SimpleActivity.class);
        search(servers, "虎", 1);
        search(servers, "", 2);
        pick(servers, R.id.pulltorefreshlistview, 1);
        returnTo(districts, servers);
        returnTo(wizard, districts);
        // Form rows 2 to 5 take the password, role name, phone and QQ; the first three show up in
        // the order as gamePwd, rolename and buyerPhone.
        type(wizard, 2, "pw123456");
        type(wizard, 3, "游侠");
        // This phone number has ten digits, so the first submit is refused.
        type(wizard, 4, "1380013800");
        type(wizard, 5, "10001");
        // One press of the amount row's increase button raises the quantity to 2.
        row(wizard, FORM, 6).findViewById(com.valsavel.salvage.R.id.btnIncrease).performClick();
        wizard.findViewById(R.id.generate_order_new_sumbmit).performClick();
        assertEquals("联系手机请输入11位号码", ShadowToast.getTextOfLatestToast());

        type(wizard, 4, "13800138000");
        wizard.findViewById(R.id.generate_order_new_sumbmit).performClick();
        State.Order order = ordered(wizard);
        // Two of the face cost ¥11.6 on the pay screen, recorded as 1160.
        assertEquals("¥11.6", payPrice());
        assertEquals(1160, order.total);
        assertEquals(2, order.qty);
        // C02 is the carrier picked from the list; the district, server and form values follow it
        // in one string.
        assertEquals("100131 C02 zz9999 电信一区 虎跃 游侠 pw123456 13800138000", order.gtId + " " + order.carrierId + " " + order.account + " "
                + order.groupname + " " + order.servername + " " + order.rolename + " " + order.gamePwd + " " + order.buyerPhone);
    }

    /**
     * A platform account of a proxy-buy store: its continued-charge faces, the form filled from the
     * account, the amount kept within the face's limit of 2 and back down from it.
     */
    @Test
    public void platformAccountFormIsFilledFromAccount() throws Exception {
        // The account wz10086 is known to the platform, so its tip offers 9.2折 for continued
        // charges.
        GenerateOrderActivity wizard = lookup("wz10086");
        assertEquals("此帐号为本平台老友代充，续冲可享受9.2折优惠", ((TextView) wizard.findViewById(R.id.game_charge_tip)).getText().toString());
        row(wizard, R.id.attach_list_view, 0).performClick(); // 300元宝续充
        // For this account, the form is filled from the account, and its row 4 is the amount row.
        View amount = row(wizard, FORM, 4);
        TextView typed = amount.findViewById(com.valsavel.salvage.R.id.etAmount);
        View decrease = amount.findViewById(com.valsavel.salvage.R.id.btnDecrease);
        // Raising the amount to 2 enables the decrease button; decreasing brings it back to 1.
        amount.findViewById(com.valsavel.salvage.R.id.btnIncrease).performClick();
        assertTrue(decrease.isEnabled());
        decrease.performClick();
        // An eleven-digit amount typed in is held to the face's limit, so the field then reads 2.
        typed.setText("99999999999");
        assertEquals("2", typed.getText().toString());
        wizard.findViewById(R.id.generate_order_new_sumbmit).performClick();
        State.Order order = ordered(wizard);
        // Store S02 sells 2 at 5520, which is 27.60 each in hundredths.
        assertEquals("100137 S02 wz10086 电信一区 龙腾 剑客 2 5520", order.gtId + " " + order.storeId + " " + order.account + " "
                + order.groupname + " " + order.servername + " " + order.rolename + " " + order.qty + " " + order.total);
    }

    /** The district picker of the order form, opened for one game and then for another. */
    @Test
    public void districtPickerListsEachGamesOwnDistricts() throws Exception {
        // One face of carrier C01 serves both games; each pass builds the picker afresh with that
        // game, type 1 and the face.
        Face face = new Face();
        face.setCarrierid("C01");
        for (String[] game : new String[][]{{"G1001", "电信一区"}, {"G1002", "全区"}}) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("game", game(game[0], "", "1"));
            bundle.putSerializable("type", 1);
            bundle.putSerializable("face", face);
            // The picker is a SimpleActivity given the fragment's class name in "name" and its
            // arguments in "bundle".
            SimpleActivity districts = Robolectric.buildActivity(SimpleActivity.class, new Intent()
                    .putExtra("name", DistrictSelectFragment.class.getName()).putExtra("bundle", bundle)).setup().get();
            ListView list = ((PullToRefreshListView) districts.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
            // The test waits until the list holds at least one item beyond its header and footer
            // views.
            waitUntil("the districts", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
            // The first district sits right after the header views, so it is read at position
            // getHeaderViewsCount().
            assertEquals(game[1], ((District) list.getItemAtPosition(list.getHeaderViewsCount())).getGroupname());
        }
    }

    /** Types the search into the picker and checks how many rows it then lists. */
    static void search(Activity picker, String text, int rows) {
        // The count is asserted right after the text is entered, with no wait, so the test relies
        // on the filter applying at once.
        enter(picker, R.id.tab_slider_search, text);
        assertEquals(rows, rows(picker));
    }

    static int rows(Activity picker) {
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // Footer views are taken off the count; header views are left in.
        return list.getCount() - list.getFooterViewsCount();
    }

    static boolean checked(View face) {
        // A face row's radio button tells whether that face is the one picked.
        return ((RadioButton) face.findViewById(R.id.charge_attach_select)).isChecked();
    }

    /**
     * Logs in as U1001, starts the wizard on game G1001 and confirms the typed account. It returns
     * once the tip mentions 折, which means the server's answer about the account has arrived.
     */
    GenerateOrderActivity lookup(String account) throws Exception {
        logIn("U1001", USER);
        GenerateOrderActivity wizard = start(GenerateOrderActivity.class, "game", game("G1001", "王者征途", "1"));
        ((TextView) wizard.findViewById(R.id.game_search_content)).setText(account);
        wizard.findViewById(R.id.game_charge_confirm).performClick();
        TextView tip = wizard.findViewById(R.id.game_charge_tip);
        waitUntil("discount tip", () -> tip.getText().toString().contains("折"));
        return wizard;
    }

    /** A store from the discount list, its face picked again from the faces; logged out, the submit asks for a login and then goes on. */
    @Test
    public void storeOrderLogsInFirst() throws Exception {
        // No login here: the wizard starts logged out, and the submit must ask for one.
        GenerateOrderActivity wizard = start(GenerateOrderActivity.class, "game", game("G1001", "王者征途", "1"));
        row(wizard, R.id.game_charge_more_discount_listview, 0).performClick(); // 极速小店
        row(wizard, R.id.attach_list_view, 0).performClick();
        // Idling runs the main-thread work started by the face pick before going back to the
        // faces.
        shadowOf(Looper.getMainLooper()).idle();
        wizard.findViewById(R.id.generate_order_condition).performClick(); // back to the faces, the one picked checked
        assertTrue(checked(row(wizard, R.id.attach_list_view, 0)));
        row(wizard, R.id.attach_list_view, 1).performClick(); // 300元宝首充号
        assertFalse(checked(row(wizard, R.id.attach_list_view, 0))); // the list as it slides out
        assertTrue(checked(row(wizard, R.id.attach_list_view, 1)));
        // The 300元宝 face makes the total 15.00.
        assertEquals("15.00", ((TextView) wizard.findViewById(R.id.generate_order_total_price)).getText().toString());
        wizard.findViewById(R.id.generate_order_new_sumbmit).performClick();

        // Submitting while logged out opens the login screen from the wizard.
        LoginActivity login = next(wizard, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_account)).setText(USER);
        ((TextView) login.findViewById(R.id.login_password)).setText(PASSWORD);
        login.findViewById(R.id.login_submit).performClick();
        // After a login, the login screen finishes; returnTo hands its result to the wizard, which
        // then goes on and places the order.
        waitUntil("login", login::isFinishing);
        returnTo(wizard, login);
        State.Order order = ordered(wizard);
        // The order goes to store S01 for 1500, the 15.00 shown, in hundredths.
        assertEquals("100136 S01 1500", order.gtId + " " + order.storeId + " " + order.total);
    }
}
