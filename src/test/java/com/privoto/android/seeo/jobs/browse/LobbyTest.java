/*
 * Covers the lobby's hot games and banners, its offline failure panel with retry, and the grid of
 * recently charged games. Hot games and banners are awaited after the lobby is built, then
 * clicked. Each click is checked by the screen it starts and the game or URL it carries. A
 * banner's click target follows its link: a class name opens that screen, and a path opens the web
 * page screen on the stub server. The offline test points the shared API prefix at an unreachable
 * port and restores it before retrying. The history test places orders for a logged-in user before
 * building the lobby, then sends the reload broadcast after placing more orders.
 */
package com.privoto.android.seeo.jobs.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.LinkData;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.NetConstant;
import com.privoto.android.seeo.ui.activity.goods.AppleGoodsListActivity;
import com.privoto.android.seeo.ui.activity.home.GameSearchActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.valsavel.salvage.view.pager.carousel.ex.ViewPagerCustomDuration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (lobby: banners and hot games) and 5 (recently charged games). */
public class LobbyTest extends BrowseTestCase {

    @Test
    public void lobbyShowsBannersAndHotGamesAndOpensThem() throws Exception {
        // With this locale the expected "5.0" at the discount label shows that the text keeps a
        // dot instead of following the default locale.
        Locale.setDefault(Locale.GERMANY); // a device whose decimals take a comma
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        RecyclerView hot = main.findViewById(R.id.home_one_hot_android_game);
        // The adapter fills asynchronously; the list is laid out only after that so getChildAt
        // returns bound rows.
        waitUntil("the hot games", () -> hot.getAdapter().getItemCount() > 0);
        hot.layout(0, 0, 1080, 2000);
        // G1001, G1002 and I2001 are hot; G1001's lowest price is 5.0 tenths of its face
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("王者征途", ((TextView) hot.getChildAt(0).findViewById(R.id.home_hot_android_game_title)).getText().toString());
        // The label rounds to one decimal, so a lowest discount of 5 reads "5.0".
        assertEquals("最低5.0折", ((TextView) hot.getChildAt(0).findViewById(R.id.discount_bg_text)).getText().toString());
        ViewPagerCustomDuration pager = main.findViewById(R.id.view_pager);
        // Four banner pages exist; the three checked below are found by their links, not by page
        // index.
        assertEquals(4, pager.getAdapter().getCount());

        // A banner whose link is a search screen class name opens it on page 1, the Apple list.
        banner(pager, "com.privoto.android.seeo.ui.activity.home.GameSearchActivity").performClick();
        assertEquals(1, started(GameSearchActivity.class, shadow.getNextStartedActivity()).getInt("position", -1));
        banner(pager, "com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity").performClick();
        assertEquals("G1001", ((Game) started(GenerateOrderActivity.class, shadow.getNextStartedActivity()).getSerializable("game")).getId());
        // A path link opens the web page screen with the stub server's base URL put before it.
        banner(pager, "/app/1.0/activity.htm").performClick();
        assertEquals(server.baseUrl() + "/app/1.0/activity.htm",
                started(NormalWebViewActivity.class, shadow.getNextStartedActivity()).getString("url"));

        // Child 1 is an Android game and opens the order form, while child 2, an iOS game, opens
        // the Apple goods list.
        hot.getChildAt(1).performClick();
        assertEquals("G1002", ((Game) started(GenerateOrderActivity.class, shadow.getNextStartedActivity()).getSerializable("game")).getId());
        hot.getChildAt(2).performClick();
        assertEquals("I2001", ((Game) started(AppleGoodsListActivity.class, shadow.getNextStartedActivity()).getSerializable("game")).getId());
    }

    /** The banner page whose decoded link is the given one, brought on screen. */
    private static View banner(ViewPagerCustomDuration pager, String link) {
        // Jumping without animation makes page i attached at once; scanning every child covers the
        // neighbours the pager also keeps.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // Each banner page holds its LinkData as a tag keyed by the page's own id, so
                // pages without that tag yield null and are skipped.
                LinkData data = (LinkData) page.getTag(page.getId());
                if (data != null && link.equals(data.getLink())) return page;
            }
        }
        throw new AssertionError("no banner " + link);
    }

    @Test
    public void lobbyOfflineOffersRetry() throws Exception {
        // The prefix is saved so it can be put back before the retry.
        String prefix = NetConstant.API_PREFIX;
        // Port 1 on the loopback address has nothing listening, so every lobby request fails and
        // the failure panel shows.
        NetConstant.API_PREFIX = "http://127.0.0.1:1/web-api";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View failed = main.findViewById(R.id.loading_failed);
        waitUntil("the failure panel", () -> failed.getVisibility() == View.VISIBLE);
        // Restoring the prefix must come after the panel appears and before the retry, or the
        // retried load would fail again.
        NetConstant.API_PREFIX = prefix;
        main.findViewById(R.id.retry).performClick();
        RecyclerView hot = main.findViewById(R.id.home_one_hot_android_game);
        // Three hot games, as in the first test, show the retry loaded the same data.
        waitUntil("the hot games", () -> hot.getAdapter().getItemCount() == 3);
    }

    @Test
    public void historyShowsPastOrdersAndReloads() throws Exception {
        // Both orders exist before the lobby is built, so its first history load already contains
        // them.
        logIn("U1001", USER);
        newOrder("G1001", 10021, 5.7, Gtid.android_charge, "player1");
        newOrder("I2001", 20001, 5.4, Gtid.ios_charge, "player1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView history = main.findViewById(R.id.home_one_history_charge_grid_view);
        waitUntil("the history", () -> history.getAdapter().getItemCount() > 0);
        history.layout(0, 0, 1080, 1000);
        // newest first, then the "+" cell
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("I2001", ((Game) history.getChildAt(0).getTag()).getId());
        // The "+" cell carries no Game tag, and its click opens the search on page 0.
        assertNull(history.getChildAt(2).getTag());
        history.getChildAt(2).performClick();
        assertEquals(0, started(GameSearchActivity.class, shadowOf(main).getNextStartedActivity()).getInt("position", -1));

        // Orders placed after the lobby is built do not show until the broadcast below asks for a
        // reload.
        newOrder("G1002", 10031, 3.6, Gtid.our_plateform_charge, null);
        newOrder("G1003", 10061, 9.5, Gtid.android_charge, "player1");
        // The lobby reloads its history on this action; the string must match the one it listens
        // for.
        main.sendBroadcast(new Intent("com.privoto.android.seeo.UPDATE_HISTORY_CHARGE"));
        waitUntil("the reloaded history", () -> history.getAdapter().getItemCount() == 4);
        // The list is laid out again so its children are rebound to the new data.
        history.layout(0, 0, 1080, 1000);
        assertEquals("G1003", ((Game) history.getChildAt(0).getTag()).getId());
        // G1003, placed last, leads and G1001, placed first, ends at index 3; the count of four
        // leaves no room for the "+" cell.
        assertEquals("G1001", ((Game) history.getChildAt(3).getTag()).getId());
    }
}
