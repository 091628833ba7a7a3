package com.privoto.android.seeo.jobs.browse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.db.CacheManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The browse jobs' base: a stored login, orders placed at the server, and the started screens' extras. */
abstract class BrowseTestCase extends AppTestCase {

    /** The seed user, as a login would leave it stored. */
    static void logIn() {
        Login login = new Login();
        login.setUserId("U1001");
        login.setUserName("13800138000");
        login.setMobile("13800138000");
        login.setLogin(true);
        CacheManager.getInstance().setLogin(login);
    }

    /** An order of one goods item by the seed user, placed straight at the server. */
    void order(long goodsId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/generate_order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", "U1001");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"goods_id\":" + goodsId + ",\"goods_stock\":1,\"buyer_account\":\"player1\"}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Asserts the screen an intent starts and returns its "bundle" extra. */
    static Bundle started(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("bundle");
    }

    /** Taps the game's row as a user would. */
    static void tap(ListView list, String gameId) {
        list.layout(0, 0, 1080, 3000);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item != null && gameId.equals(((Game) item).getId())) {
                View row = list.getChildAt(p - list.getFirstVisiblePosition());
                list.performItemClick(row, p, 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError("no game " + gameId);
    }
}
