/*
 * Checks the work that runs without the user: the repeating alarm that MainActivity sets and the
 * queue of background tasks it runs, the push receiver's broadcasts, and the version check with
 * its APK download and install. Every MainActivity comes from startMain, which fixes the device id
 * the server records devices under and reports that screen as the top task. Static dialog
 * references are cleared before each test. Broadcasts and permission answers are delivered by
 * hand, and the main looper is idled so that their effects land before the assertions; server
 * answers are awaited with waitUntil.
 */
package com.privoto.android.seeo.jobs.background;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.igexin.sdk.salvage.GetuiPushReceiver;
import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Version;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.valsavel.salvage.helper.download.DownloadProgressDialog;
import com.valsavel.salvage.helper.download.Downloader;
import com.valsavel.salvage.helper.download.VersionUpdate;
import com.valsavel.salvage.widget.image.FolderHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2, 3 and 36: the background tasks that the repeating alarm runs, the push receiver's
 * actions, and the version check with its download and install.
 */
public class BackgroundJobsTest extends AppTestCase {

    /**
     * This id is set on the telephony shadow by startMain, and server.state().device looks up what
     * the app registered under it.
     */
    private static final String DEVICE = "860000000000001";

    /**
     * Both statics keep a dialog from one test to the next; clearing them makes each version check
     * start without an earlier dialog.
     */
    @Before
    public void noDialogsLeft() throws Exception {
        setStatic(VersionUpdate.class, "updateDialog", null);
        Downloader.currentDialog = null;
    }

    /**
     * Starting MainActivity queues two background tasks. Firing its alarm, which repeats every
     * 300000 ms (five minutes), runs them until the queue is empty. That registers the device on
     * the server, and the version check shows the 1.1.0 update dialog.
     */
    @Test
    public void alarmRunsEachQueuedTaskUntilItSucceeds() throws Exception {
        MainActivity main = startMain().get();
        assertEquals(2, CacheManager.getInstance().getBackgroundTasks().size());
        assertEquals(300000L, fireAlarm(main).getIntervalMs());
        waitUntil("the queue empties", () -> CacheManager.getInstance().getBackgroundTasks().isEmpty());
        assertNotNull(server.state().device(DEVICE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.1.0", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void silentCheckStaysQuietForAVersionSeenBefore() throws Exception {
        Version seen = new Version();
        seen.setVersion("1.1.0");
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getDao(Version.class).create(seen);
        fireAlarm(startMain().get());
        waitUntil("the queue empties", () -> CacheManager.getInstance().getBackgroundTasks().isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pushActionsStoreTheClientRegisterAndReloadOrders() throws Exception {
        logIn("U1001", USER);
        MainActivity main = startMain().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        View empty = main.findViewById(R.id.no_data_textview);
        waitUntil("the empty order list", () -> empty.getVisibility() == View.VISIBLE);

        push(main, 10002, "clientid", "CID-1");
        assertEquals("CID-1", CacheManager.getInstance().getGeTuiInfo().getClientId());
        push(main, 10007, null, null);
        waitUntil("the push registration", () -> server.state().device(DEVICE) != null
                && "CID-1".equals(server.state().device(DEVICE).getString("clientId")));
        assertEquals("U1001", server.state().device(DEVICE).getString("userId"));

        newOrder("G1001", 10021, 5.7, Gtid.android_charge, "wz10086"); // made elsewhere: only the push tells the list
        push(main, 10001, "payload", "order");
        waitUntil("the new order in the list", () -> empty.getVisibility() == View.GONE);
    }

    @Test
    public void versionRowOffersTheNewerApkAndHandsItToTheInstaller() throws Exception {
        MainActivity main = startMain().get();
        allow(main, "android.permission.READ_PHONE_STATE");
        AlertDialog update = checkFromVersionRow(main);
        assertEquals("发现新版本 1.1.0", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, which opens the storage permission prompt that
        // allow then answers.
        shadowOf(Looper.getMainLooper()).idle();
        allow(main, "android.permission.WRITE_EXTERNAL_STORAGE");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadProgressDialog);
        waitUntil("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.privoto.android.seeo.fileProvider", install.getData().getAuthority());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        File apk = new File(FolderHelper.getFolder(main, "apk"), "1.1.0.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/seeo-1.1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void updateDialogShowsAgainOnTheScreenThatReplacedItsOwn() throws Exception {
        ActivityController<MainActivity> first = startMain();
        AlertDialog left = checkFromVersionRow(first.get());
        first.pause().stop().destroy();
        AlertDialog update = checkFromVersionRow(startMain().get());
        assertNotSame(left, update);
        assertTrue(update.isShowing());
    }

    @Test
    public void sameVersionIsTheNewest() throws Exception {
        serve("1.0.0", "1.0.0");
        MainActivity main = startMain().get();
        assertNull(checkFromVersionRow(main));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingAForcedUpdateExits() throws Exception {
        serve("1.1.0", "1.1.0");
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        checkFromVersionRow(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        controller.newIntent(exit);
        assertTrue(main.isFinishing());
    }

    /** Sends the receiver the broadcast that the push service sends. */
    private static void push(Context context, int action, String key, String value) {
        Intent intent = new Intent().setComponent(new ComponentName(context, GetuiPushReceiver.class)).putExtra("action", action);
        if ("payload".equals(key)) {
            intent.putExtra(key, value.getBytes(StandardCharsets.UTF_8));
        } else if (key != null) {
            intent.putExtra(key, value);
        }
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens tab 3 and taps its version row; returns the update dialog, if one shows. */
    private AlertDialog checkFromVersionRow(MainActivity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.version_check_parent).performClick();
        waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.getTextOfLatestToast() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The user allows what the open permission prompt asks; Android hands the answer back. */
    private static void allow(Activity activity, String permission) {
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        String[] asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{permission}, asked);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server again, now offering this version and taking none below minVersion. */
    private void serve(String version, String minVersion) throws Exception {
        serve(data -> data.getJSONObject("version").fluentPut("version", version).fluentPut("minVersion", minVersion));
    }

    /**
     * The device id is set before the activity is built, so anything MainActivity reads during
     * setup sees it; the task list is set afterwards because it names the built activity.
     */
    private ActivityController<MainActivity> startMain() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        onTop(controller.get());
        return controller;
    }

    /** The device's part: the task list that ActivityManager reports, with the screen on top. */
    private static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        // The list given here replaces whatever the shadow held and has one task, with this screen
        // on top.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The alarm that MainActivity set goes off. */
    private static ShadowAlarmManager.ScheduledAlarm fireAlarm(Activity activity) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Peeking leaves the alarm scheduled; fireAlarm then sends its PendingIntent, and the
        // alarm is returned so the caller can check its repeat interval.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        return alarm;
    }
}
