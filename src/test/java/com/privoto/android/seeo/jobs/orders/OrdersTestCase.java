package com.privoto.android.seeo.jobs.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.order.GenerateOrderTask;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The jobs of paying and orders: a logged-in user and orders made through the app's own order task. */
public abstract class OrdersTestCase extends AppTestCase {

    /** Logs in the way LoginTask stores a successful login. */
    protected static void login(String userId, String account) {
        Login login = new Login();
        login.setUserId(userId);
        login.setLogin(true);
        login.setAccount(account);
        CacheManager.getInstance().setLogin(login);
    }

    /** An order of one goods item, as the order screens submit it. */
    protected static Order newOrder(String gameId, long goodsId, double price, Gtid gtid, String account) throws Exception {
        Game game = new Game();
        game.setId(gameId);
        Face face = new Face();
        face.setGoodsid(goodsId);
        face.setPrice(price);
        final List<Order> made = new ArrayList<Order>();
        MsgService.send(new Msg(), new GenerateOrderTask(game, null, face, null, null, gtid, account, null,
                new OnTaskCallBackListener<ChildResponse<Order>>() {
                    public void taskCallBack(ChildResponse<Order> response) {
                        made.add(response.getData());
                    }
                }));
        waitUntil("the order", () -> !made.isEmpty());
        return made.get(0);
    }

    protected static <T extends Activity> T start(Class<T> type, String key, java.io.Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return Robolectric.buildActivity(type, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    /** Builds the activity the given one started last, as Android would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The last dialog shown that holds a view of the id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).findViewById(id) != null) return shown.get(i);
        throw new AssertionError("no dialog with " + id);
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
