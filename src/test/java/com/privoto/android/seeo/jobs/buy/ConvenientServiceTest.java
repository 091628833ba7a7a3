package com.privoto.android.seeo.jobs.buy;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.order.ConvinentServiceActivity;
import com.privoto.stubs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 and 15: phone bill and QQ top-up on the convenient-service screen. */
public class ConvenientServiceTest extends BuyTestCase {

    @Test
    public void phoneBillTopUp() throws Exception {
        logIn("U1001", USER);
        ConvinentServiceActivity screen = Robolectric.buildActivity(ConvinentServiceActivity.class).setup().get();
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 0);
        TextView phone = screen.findViewById(R.id.convinent_service_telephone_fare_mobile);
        phone.setText("1860100123");
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        assertEquals(screen.getString(R.string.phone_number_11), ShadowToast.getTextOfLatestToast());

        phone.setText("18601001234");
        TextView area = screen.findViewById(R.id.convinent_service_address);
        waitUntil("area", () -> "北京联通".equals(area.getText().toString()));
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 3).findViewById(R.id.face_app_store_price).performClick();
        assertEquals("49.50", ((TextView) screen.findViewById(R.id.generate_order_total_price)).getText().toString());
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        State.Order order = ordered(screen);
        assertEquals("100129 中国联通话费50元 18601001234 4950", order.gtId + " " + order.title + " " + order.account + " " + order.total);
    }

    @Test
    public void qqTopUp() throws Exception {
        logIn("U1001", USER);
        ConvinentServiceActivity screen = Robolectric.buildActivity(ConvinentServiceActivity.class).setup().get();
        row(screen, R.id.convinent_service_telephone_fare_recycler_view, 0);
        screen.findViewById(R.id.qq_charge).performClick();
        row(screen, R.id.convinent_service_qq_recycler_view, 0);
        screen.findViewById(R.id.convinent_service_charge_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView types = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
        types.performItemClick(null, 1, 1); // Q点
        assertEquals("Q点", ((TextView) screen.findViewById(R.id.convinent_service_charge_type)).getText().toString());
        row(screen, R.id.convinent_service_qq_recycler_view, 2).findViewById(R.id.face_app_store_price).performClick(); // 300个Q点
        assertEquals("30.0", ((TextView) screen.findViewById(R.id.generate_order_total_price)).getText().toString());
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        assertEquals(screen.getString(R.string.hint_please_input_your_qq_number), ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.convinent_service_qq)).setText("10001");
        screen.findViewById(R.id.generate_order_new_sumbmit).performClick();
        State.Order order = ordered(screen);
        assertEquals("100126 Q点 10001 30 3000", order.gtId + " " + order.title + " " + order.account + " " + order.qty + " " + order.total);
    }
}
