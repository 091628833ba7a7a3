package com.privoto.android.seeo.jobs.orders;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.UserStatus;
import com.privoto.android.seeo.net.task.order.PayTask;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.util.DigestUtil;
import com.valsavel.salvage.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The jobs of paying and orders: payments, the main screen on a tab, the orders tab's lists and rows, dialogs. */
public abstract class OrdersTestCase extends AppTestCase {

    /** The pay screen on the order, once it shows the seed user's balance (and so the voucher it picks). */
    protected static PayOrderActivity payScreen(Order order) throws Exception {
        final PayOrderActivity pay = start(PayOrderActivity.class, "order", order);
        final TextView balance = pay.findViewById(R.id.pay_order_balance);
        waitUntil("the account", () -> balance.getText().toString().contains("200"));
        return pay;
    }

    /** Types the input into the shown input dialog and confirms it. */
    protected static void confirm(String input) throws Exception {
        Dialog dialog = dialogWith(R.id.normal_input);
        ((TextView) dialog.findViewById(R.id.normal_input)).setText(input);
        dialog.findViewById(R.id.agree_complete).performClick();
    }

    /** Pays the order from the balance with the pay password, as the cashier screen sends it. */
    protected static void pay(Order order) throws Exception {
        UserStatus status = new UserStatus();
        status.setOrderId(order.getBillid());
        status.setPayWay("1");
        status.setUseBalance(Double.parseDouble(order.getBillMoney()));
        status.setValidWay("transactionpass");
        status.setTransactionPass(DigestUtil.digest("123456".getBytes()));
        final List<Object> answered = new ArrayList<Object>();
        MsgService.send(new Msg(), new PayTask(status, answered::add));
        waitUntil("the payment", () -> !answered.isEmpty());
    }

    protected ActivityController<MainActivity> mainScreen;
    protected MainActivity main;

    /** The main screen after the user has allowed the phone state, on the given tab. */
    protected MainActivity mainOn(int tab) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        shadowOf(main).getNextStartedActivity(); // the permission request, which the user allows:
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        return main;
    }

    /** The main screen, with the orders tab chosen: its pager of status tabs. */
    protected ViewPager ordersTab() {
        return orders(mainOn(2));
    }

    protected static ViewPager orders(MainActivity main) {
        return (ViewPager) all(main.getWindow().getDecorView(), R.id.salvage_view_pager).get(0);
    }

    /** Chooses the status tab and gives its list. */
    protected static ListView page(ViewPager pages, int tab) {
        pages.setCurrentItem(tab);
        return ((PullToRefreshListView) all(pages, R.id.pulltorefreshlistview).get(tab)).getRefreshableView();
    }

    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i of the list, as the list shows it. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last dialog shown that holds a view of the id, or null. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

    /** The views under root whose id is the given one, in layout order. */
    protected static List<View> all(View root, int id) {
        List<View> found = new ArrayList<View>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }
}
