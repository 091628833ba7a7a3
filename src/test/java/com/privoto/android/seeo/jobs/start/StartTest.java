/*
 * Tests starting the app from the package's launch intent and the exit gesture on the main screen.
 * The first test builds PilotActivity from that intent and taps enter, which must finish the guide
 * and start MainActivity with four titled tabs. A second launch in the same test then skips the
 * guide, so the first tap has to be stored beyond the activity instance. The second test sends the
 * back key three times around a pause, to check that only two presses within two seconds finish
 * the main screen.
 */
package com.privoto.android.seeo.jobs.start;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.widget.TextView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.PilotActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (start: launcher, guide, main screen) and 38 (exit with back twice). */
public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsGuideOnceThenMainScreenWithItsTabs() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        PilotActivity pilot = Robolectric.buildActivity(PilotActivity.class, launch).setup().get();
        // On a first launch the guide stays up and starts nothing by itself.
        assertNull(shadowOf(pilot).getNextStartedActivity());
        pilot.findViewById(R.id.pilot_enter).performClick();
        assertTrue(pilot.isFinishing());
        MainActivity main = next(pilot, MainActivity.class);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // The order of these titles is the tab order. Index 2 is the orders tab that the order
        // tests select.
        String[] titles = {"大厅", "嗨购", "订单", "我的"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.news_title)).getText());
        }

        // Built from the same intent after the enter tap, the guide finishes at once and starts
        // MainActivity directly.
        PilotActivity again = Robolectric.buildActivity(PilotActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Sleeping 2.1 seconds lets the first press expire, so the next press counts as a new
        // first press and does not exit. Only the third press, right after the second, finishes
        // the screen.
        Thread.sleep(2100);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
