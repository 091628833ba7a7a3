package com.privoto.android.seeo.jobs.browse;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.bean.Game;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The browse jobs' base: a tap on a game's row of a game list. */
abstract class BrowseTestCase extends AppTestCase {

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
