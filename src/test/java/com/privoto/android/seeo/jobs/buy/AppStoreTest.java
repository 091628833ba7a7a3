/*
 * Walks the two App Store top-up forms from entry to recorded order, for the plain form and for
 * the one that also takes the buyer's real name. fill() picks the 100 yuan face, checks its price
 * and types the shared fields, leaving the phone to the caller so a bad number can be tried. The
 * plain form rejects a ten-digit phone with a toast and submits once the number has eleven digits.
 * The real-name form first shows a tip dialog that can be turned off for good, and links an
 * operation guide page. It rejects an ID number whose check character is wrong. Each successful
 * submit is read back from the stub server's recorded order.
 */
package com.privoto.android.seeo.jobs.buy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.order.APPStoreChargeActivity;
import com.privoto.android.seeo.ui.activity.order.APPStoreChargeCouponActivity;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.privoto.stubs.server.State;
import com.valsavel.salvage.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: App Store top-up, directly and with the buyer's real name. */
public class AppStoreTest extends BuyTestCase {

    @Test
    public void appStoreTopUp() throws Exception {
        // The user is logged in before the form starts, so the submit below can place an order.
        logIn("U1001", USER);
        APPStoreChargeActivity form = start(APPStoreChargeActivity.class, "game", game("A1083", "App Store充值", "0"));
        fill(form, "1380013800");
        form.findViewById(R.id.generate_order_new_sumbmit).performClick();
        // Ten digits fail the length check, so no order is placed and the form names the rule in a
        // toast.
        assertEquals(form.getString(R.string.phone_number_11), ShadowToast.getTextOfLatestToast());

        enter(form, R.id.app_store_store_order_phone_content, "13800138000");
        // Eleven digits are what enable submitting.
        assertTrue(form.findViewById(R.id.generate_order_new_sumbmit).isEnabled());
        form.findViewById(R.id.generate_order_new_sumbmit).performClick();
        State.Order order = ordered(form);
        assertEquals("¥96.0", payPrice());
        // The recorded total is in hundredths of a yuan: the 96.00 price becomes 96.00 × 100 =
        // 9600.
        assertEquals("199999 30002 apple@example.com 9600 13800138000", order.gtId + " " + order.goodsId + " "
                + order.account + " " + order.total + " " + order.buyerPhone);
    }

    @Test
    public void appStoreTopUpWithRealName() throws Exception {
        logIn("U1001", USER);
        APPStoreChargeCouponActivity form = start(APPStoreChargeCouponActivity.class, "game", game("A1083", "App Store充值", "0"));
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The negative button is the "don't show again" choice, stored as "false" under
        // isTipApplePay.
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // don't show again
        // Idling the main looper lets the click's work finish before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("false", PreferenceStore.getInstance().getString("isTipApplePay"));
        TextView guide = form.findViewById(R.id.app_store_coupon_account_identification_tip);
        ((Spanned) guide.getText()).getSpans(0, guide.length(), ClickableSpan.class)[0].onClick(guide); // 操作指南
        String url = shadowOf((WebView) next(form, NormalWebViewActivity.class).findViewById(R.id.web_view)).getLastLoadedUrl();
        // The guide is a page bundled in the app's assets, opened with a random "ran" value after
        // it.
        assertTrue(url, url.startsWith("file:///android_asset/apple_id_identification_app.html?ran="));

        fill(form, "13800138000");
        enter(form, R.id.app_store_store_order_id_name_content, "张三");
        enter(form, R.id.app_store_store_order_id_number_name_content, "110105194912310021");
        form.findViewById(R.id.generate_order_new_sumbmit).performClick();
        // Only the final check character differs from the accepted number below, so the form
        // checks that character and not just the length.
        assertEquals(form.getString(R.string.validate_id_number), ShadowToast.getTextOfLatestToast());

        enter(form, R.id.app_store_store_order_id_number_name_content, "11010519491231002X");
        form.findViewById(R.id.generate_order_new_sumbmit).performClick();
        State.Order order = ordered(form);
        // The real-name form records the name and ID number along with the account and goods.
        assertEquals("199999 30002 apple@example.com 张三 11010519491231002X", order.gtId + " " + order.goodsId + " "
                + order.account + " " + order.idName + " " + order.idCard);
    }

    /** Picks the 100 yuan face and types the Apple ID, its password, the phone and the QQ. */
    static void fill(Activity form, String phone) throws Exception {
        // Row 1 of the face list is the 100 yuan face, priced at 96.00.
        row(form, R.id.recycler_view, 1).findViewById(R.id.face_app_store_price).performClick();
        assertEquals("96.00", ((TextView) form.findViewById(R.id.generate_order_total_price)).getText().toString());
        enter(form, R.id.app_store_store_order_id_content, "apple@example.com");
        enter(form, R.id.app_store_store_order_id_password_content, "Apple1234");
        enter(form, R.id.app_store_store_order_phone_content, phone);
        enter(form, R.id.app_store_store_order_qq_content, "10001");
    }
}
