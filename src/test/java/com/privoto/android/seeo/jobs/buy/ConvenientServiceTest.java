/*
 * Drives the convenient-service screen for phone-bill and QQ top-ups, checking the refusal toasts,
 * the total shown and the order the server records. Each top-up test logs in, builds the activity
 * and waits for the face rows with row(). It then clicks faces and the submit button, and
 * ordered() waits for the screen to finish and reads the server's record of the order handed to
 * the pay screen. Totals read back from the server are in hundredths of the shown price, so a
 * shown 49.50 is recorded as 4950.
 */
package com.privoto.android.seeo.jobs.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.account.order.ConvinentServiceQqFragment;
import com.privoto.android.seeo.ui.activity.order.ConvinentServiceActivity;
import com.privoto.stubs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: phone bill and QQ top-up on the convenient-service screen. */
public class ConvenientServiceTest extends BuyTestCase {

    /** A server without 100 yuan phone bills; the number changed to another carrier's after a face is picked. */
    @Test
    public void phoneBillTopUp() throws Exception {
        // The server's phone-bill face values are cut to 10, 20, 30 and 50. The screen still lists
        // a fifth face at index 4, and picking it must leave the total at 0.
        serve(data -> data.getJSONObject("phoneBill").put("faceValues", Arrays.asList(10, 20, 30, 50)));
        logIn("U1001", USER);
        ConvinentServiceActivity screen = Robolectric.buildActivity(ConvinentServiceActivity.class).setup().get();
        // Waiting for the first face row makes sure the face list has loaded before the number is
        // typed.
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 0);
        TextView phone = screen.findViewById(R.id.convinent_service_telephone_fare_mobile);
        // A ten-digit number must be refused with the eleven-digit toast before any carrier lookup
        // matters.
        phone.setText("1860100123");
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        assertEquals(screen.getString(R.string.phone_number_11), ShadowToast.getTextOfLatestToast());

        // The area label fills in only after the number is looked up, so the test waits for it
        // instead of reading it at once.
        phone.setText("18601001234");
        TextView area = screen.findViewById(R.id.convinent_service_address);
        waitUntil("area", () -> "北京联通".equals(area.getText().toString()));
        TextView total = screen.findViewById(R.id.generate_order_total_price);
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 4).findViewById(R.id.face_app_store_price).performClick();
        assertEquals("0", total.getText().toString()); // 100 yuan: not on sale
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 3).findViewById(R.id.face_app_store_price).performClick();
        // Row 3 is the 50 face; it is on sale and shows 49.50.
        assertEquals("49.50", total.getText().toString());

        // A number of another carrier drops the picked face, so the total falls back to 0 and a
        // submit asks for a face first.
        phone.setText("13800138000");
        waitUntil("area", () -> "广东广州移动".equals(area.getText().toString()));
        assertEquals("0", total.getText().toString());
        quietToasts();
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        assertEquals(screen.getString(R.string.you_not_select_face), ShadowToast.getTextOfLatestToast());
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 3).findViewById(R.id.face_app_store_price).performClick();
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        // Picking the 50 face again and submitting closes the screen; ordered() returns the
        // server's record, found by the order's bill id.
        State.Order order = ordered(screen);
        // All four fields are joined with spaces so one assertion checks them; 4950 is the 49.50
        // shown before, in hundredths.
        assertEquals("100129 中国移动话费50元 13800138000 4950", order.gtId + " " + order.title + " " + order.account + " " + order.total);
    }

    /** Bought again from a QQ order, the screen opens on the QQ tab with one QQ page. */
    @Test
    public void qqTabOfAnOrder() throws Exception {
        // tabPosition 1 is the tab index the screen is opened on, as when an order is bought
        // again.
        Bundle bundle = new Bundle();
        bundle.putInt("tabPosition", 1);
        ActivityController<ConvinentServiceActivity> controller = Robolectric.buildActivity(ConvinentServiceActivity.class, new Intent().putExtra("bundle", bundle));
        List<Fragment> made = new ArrayList<Fragment>();
        // The callback is registered before setup() so every fragment created while the activity
        // starts is recorded; false leaves out fragments of child managers.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle state) {
                made.add(fragment);
            }
        }, false);
        // Waiting for the QQ list's first row shows the QQ tab is up; idling the main looper runs
        // pending fragment work before the count.
        row(controller.setup().get(), R.id.convinent_service_qq_recycler_view, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one fragment, the QQ page, is created: opening on tab 1 must not build the
        // phone-bill page as well.
        assertEquals(1, made.size());
        assertTrue(made.get(0) instanceof ConvinentServiceQqFragment);
    }

    /**
     * Logged in, switches to the QQ tab, picks Q点 as the charge type and the 300 face, and submits
     * first without and then with a QQ number.
     */
    @Test
    public void qqTopUp() throws Exception {
        logIn("U1001", USER);
        ConvinentServiceActivity screen = Robolectric.buildActivity(ConvinentServiceActivity.class).setup().get();
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 0);
        // The QQ tab's list is awaited before the charge-type popup is opened from it.
        screen.findViewById(R.id.qq_charge).performClick();
        row(screen, R.id.convinent_service_qq_recycler_view, 0);
        screen.findViewById(R.id.convinent_service_charge_type).performClick();
        // Idling lets the popup show, so the shadow application can hand back the latest popup
        // window.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the list itself or a group whose first child is the list;
        // both shapes are accepted.
        ListView types = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
        types.performItemClick(null, 1, 1); // Q点
        assertEquals("Q点", ((TextView) screen.findViewById(R.id.convinent_service_charge_type)).getText().toString());
        row(screen, R.id.convinent_service_qq_recycler_view, 2).findViewById(R.id.face_app_store_price).performClick(); // 300个Q点
        // The 300 Q点 face costs 30.0.
        assertEquals("30.0", ((TextView) screen.findViewById(R.id.generate_order_total_price)).getText().toString());
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        // With no QQ number typed, the submit is refused with the QQ-number hint.
        assertEquals(screen.getString(R.string.hint_please_input_your_qq_number), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.convinent_service_qq)).setText("10001");
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        State.Order order = ordered(screen);
        // The order records a quantity of 30 and a total of 3000, the 30.0 shown in hundredths.
        assertEquals("100126 Q点 10001 30 3000", order.gtId + " " + order.title + " " + order.account + " " + order.qty + " " + order.total);
    }
}
