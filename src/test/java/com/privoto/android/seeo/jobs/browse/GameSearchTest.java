/*
 * Drives the game search screen from the lobby and through its two list pages, one per
 * mobileGameType. The first test clicks four lobby entries and checks the "position" each started
 * search carries. It then builds the search screen from the last of those intents and taps listed
 * games, checking which charge, goods or order screen starts and with which game. Text typed into
 * the search field narrows the current page. A keyword with no match empties the list and raises
 * the no-result toast. list() picks a pager page by the type of its first game, and header()
 * renders a row to read its initial.
 */
package com.privoto.android.seeo.jobs.browse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.ui.activity.goods.AppleGoodsListActivity;
import com.privoto.android.seeo.ui.activity.home.GameSearchActivity;
import com.privoto.android.seeo.ui.activity.order.APPStoreChargeActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: find a game in the Android and Apple lists of GameSearchActivity. */
public class GameSearchTest extends BrowseTestCase {

    @Test
    public void lobbyEntriesOpenSearchListsAndGames() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.home_one_look_for_more_parent, R.id.home_one_go_search, R.id.home_one_android_game_charge_parent,
                R.id.apple_mobile_game_charge_parent};
        Intent intent = null;
        // Each pass reads the next started intent right after its click, which takes it off the
        // queue, so a later pass never sees an earlier click's intent.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            intent = shadowOf(main).getNextStartedActivity();
            // Only the fourth entry, the Apple charge one, opens the search on page 1; the other
            // three open it on page 0.
            assertEquals(i == 3 ? 1 : 0, started(GameSearchActivity.class, intent).getInt("position", -1));
        }
        // The intent kept from the last pass is the Apple entry's, carrying position 1, which is
        // why page 1 is expected as current.
        GameSearchActivity search = Robolectric.buildActivity(GameSearchActivity.class, intent).setup().get();
        ViewPager pager = search.findViewById(R.id.game_search_pager);
        assertEquals(1, pager.getCurrentItem());
        // Type "0" selects the Apple list and type "1" the Android one, as list() matches on each
        // page's mobileGameType.
        ListView apple = list(pager, "0");
        // the iOS games of /api/get_game_list under their pinned initials: A, M, T
        assertEquals(6, apple.getAdapter().getCount());
        // Headers at 0 and 2 leave one game under A; three initials plus their games give the six
        // rows counted above.
        assertEquals("A", header(apple, 0));
        assertEquals("M", header(apple, 2));
        tap(apple, "A1083");
        assertEquals("A1083", ((Game) started(APPStoreChargeActivity.class, shadowOf(search).getNextStartedActivity())
                .getSerializable("game")).getId());

        // typing asks /api/fuzzy_query for the current page
        ((EditText) search.findViewById(R.id.tab_slider_search)).setText("梦幻");
        // The query answers asynchronously, so the new count is awaited rather than asserted at
        // once; the lambda reads the same list view captured above.
        waitUntil("the search result", () -> apple.getAdapter().getCount() == 2);
        tap(apple, "I2001");
        started(AppleGoodsListActivity.class, shadowOf(search).getNextStartedActivity());

        // Moving to page 0 brings the Android list into use, where G1003 leads to the order form
        // instead of a goods list.
        pager.setCurrentItem(0);
        ListView android = list(pager, "1");
        tap(android, "G1003");
        started(GenerateOrderActivity.class, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchWithoutMatchShowsToast() throws Exception {
        GameSearchActivity search = Robolectric.buildActivity(GameSearchActivity.class).setup().get();
        ListView android = list(search.findViewById(R.id.game_search_pager), "1");
        ((EditText) search.findViewById(R.id.tab_slider_search)).setText("无此游戏");
        // The empty count is awaited first so the toast is read only after the search has
        // answered.
        waitUntil("the empty result", () -> android.getAdapter().getCount() == 0);
        assertEquals("没有搜索到相关内容", ShadowToast.getTextOfLatestToast());
    }

    /** The loaded list of the page whose games are of the given mobileGameType. */
    private ListView list(ViewPager pager, String type) throws Exception {
        // A one-slot array lets the lambda store its find, since a captured local must stay
        // effectively final.
        ListView[] found = new ListView[1];
        waitUntil("the game list", () -> {
            // Every attached pager child is scanned because the pager keeps neighbouring pages
            // attached; a later match overwrites an earlier one.
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = pager.getChildAt(i).findViewById(R.id.pull_refresh_list);
                ListAdapter adapter = list.getAdapter();
                // Index 1 is read because index 0 of a loaded list is an initial header, as the
                // header checks in the first test show; the count above 1 keeps getItem(1) in
                // range.
                if (adapter.getCount() > 1 && type.equals(((Game) adapter.getItem(1)).getMobileGameType())) found[0] = list;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String header(ListView list, int position) {
        // With a null convertView the adapter builds a fresh row; the cast holds only at header
        // positions, which render as a bare TextView.
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }
}
