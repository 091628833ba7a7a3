package com.privoto.android.seeo;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.NetConstant;
import com.privoto.stubs.server.StubServer;
import com.valsavel.salvage.message.MsgExecutor;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.tools.ActivityCollect;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app as Robolectric starts it, talking to the stubs server on a free
 * port of this machine. Robolectric makes a new application for each test but keeps static
 * fields, so the app's singletons are dropped here before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startApp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{CacheManager.class, DatabaseHelper.class, PreferenceStore.class}) {
            setStatic(singleton, "instance", null);
        }
        ((Map<?, ?>) getStatic(ActivityCollect.class, "activityMap")).clear();
        // Robolectric gives each test new folders, but FileProvider keeps the roots it read first
        ((Map<?, ?>) getStatic(FileProvider.class, "sCache")).clear();
        setStatic(ToastUtil.class, "lastToastTime", 0L);
        server = StubServer.start(0);
        NetConstant.API_PREFIX = server.baseUrl();
        // the host's part: Android creates the service that SalvageApplication starts
        if (!MsgService.running) {
            Robolectric.buildService(MsgService.class).create();
        }
    }

    /**
     * Lets answers still in flight arrive before the test ends, until no request has run for half a
     * second: run later, they would reach this test's screens inside the next test.
     */
    @After
    public void stopServer() throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) getStatic(MsgExecutor.class, "threadPool");
        long[] quietSince = {System.currentTimeMillis()};
        waitUntil("answers in flight", () -> {
            if (requests.getActiveCount() > 0) quietSince[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quietSince[0] > 500;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        server.stop();
    }

    /**
     * Runs the main looper, its clock going on as time passes, until the condition holds: the
     * answers of the app's requests come back from worker threads.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
