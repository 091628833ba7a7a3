/*
 * Tests the game subject list, which loads a fixed set of games, narrows them as text is typed and
 * opens a game's area page. A tap while logged out first starts the login screen for a result.
 * After the user is logged in and RESULT_OK is delivered, the web page screen starts with the
 * tapped game's area URL. A keyword matching nothing empties the list and raises the no-result
 * toast.
 */
package com.privoto.android.seeo.jobs.browse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.home.GameSubjectActivity;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: game subjects, which a banner or the web page opens by class name. */
public class GameSubjectTest extends BrowseTestCase {

    @Test
    public void subjectsFilterAndOpenGameAreaAfterLogin() throws Exception {
        GameSubjectActivity subjects = Robolectric.buildActivity(GameSubjectActivity.class).setup().get();
        ListView list = subjects.findViewById(R.id.pull_refresh_list);
        // the six games of /api/subject_games, each under its initial
        waitUntil("the subjects", () -> list.getAdapter().getCount() == 12);
        ((EditText) subjects.findViewById(R.id.tab_slider_search)).setText("王者");
        // One matching game plus its header gives the two rows.
        waitUntil("the filtered subjects", () -> list.getAdapter().getCount() == 2);

        tap(list, "G1001");
        ShadowActivity shadow = shadowOf(subjects);
        // Login is started for a result, so the tapped game is opened only once that result comes
        // back.
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The user is stored before the result is delivered, so the resumed tap sees a logged-in
        // user and goes on to the area page.
        logIn("U1001", USER);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, null);
        // A relative area path is resolved against the stub server's base URL.
        assertEquals(server.baseUrl() + "/app/1.0/game_area/G1001.htm",
                started(NormalWebViewActivity.class, shadow.getNextStartedActivity()).getString("url"));
    }

    @Test
    public void subjectSearchWithoutMatchShowsToast() throws Exception {
        GameSubjectActivity subjects = Robolectric.buildActivity(GameSubjectActivity.class).setup().get();
        ListView list = subjects.findViewById(R.id.pull_refresh_list);
        // Rows are awaited first so the later zero comes from the search and not from a list that
        // has not loaded yet.
        waitUntil("the subjects", () -> list.getAdapter().getCount() > 0);
        ((EditText) subjects.findViewById(R.id.tab_slider_search)).setText("无此游戏");
        waitUntil("the empty result", () -> list.getAdapter().getCount() == 0);
        assertEquals("没有搜索到相关内容", ShadowToast.getTextOfLatestToast());
    }
}
