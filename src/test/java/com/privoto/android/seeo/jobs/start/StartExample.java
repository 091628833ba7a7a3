package com.privoto.android.seeo.jobs.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a tap on its icon would, against the stubs server, and prints what the screens
 * show. Not run by default: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartExample extends AppTestCase {

    @Test
    public void start() throws Exception {
        // the host's part: the launcher asks the package manager for the LAUNCHER intent and starts it
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(launcher);

        // the user taps "进入" on the guide and lands on MainActivity
        launcher.findViewById(R.id.pilot_enter).performClick();
        Activity main = next(launcher, MainActivity.class);
        final RecyclerView hotGames = (RecyclerView) main.findViewById(R.id.home_one_hot_android_game);
        waitUntil("the lobby's data", () -> hotGames.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ":");
        walk(activity.getWindow().getDecorView());
    }

    /** Prints the texts of the visible views, and how many pages a pager holds. */
    private static void walk(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println("  [" + ((ViewPager) view).getAdapter().getCount() + " pages]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
