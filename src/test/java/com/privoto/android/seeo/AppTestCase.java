package com.privoto.android.seeo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.NetConstant;
import com.privoto.android.seeo.net.task.order.GenerateOrderTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.stubs.server.StubServer;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgExecutor;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.tools.ActivityCollect;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.util.PreferenceStore;
import com.valsavel.salvage.view.pager.carousel.ex.ViewPagerCustomDuration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app as Robolectric starts it, talking to the stubs server on a free
 * port of this machine. Robolectric makes a new application for each test but keeps static
 * fields, so the app's singletons are dropped here before each test. Also the steps the job tests
 * share: a stored login, an order, and the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seed user U1001's phone and password (stubs/server/data.json). */
    protected static final String USER = "13800138000", PASSWORD = "abc12345";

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

    /** The server again, on its seed data (stubs/server/data.json) as the edit changes it. */
    protected void serve(Consumer<JSONObject> edit) throws Exception {
        server.stop();
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, file);
        NetConstant.API_PREFIX = server.baseUrl();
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
        // The lobby's banner carousel runs on its own thread until its screen stops, which a test
        // doesn't do: stopped here, its last page turn comes in this test, not in the next one's start.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == ViewPagerCustomDuration.class) {
                Field pager = thread.getClass().getDeclaredField("this$0");
                pager.setAccessible(true);
                while (thread.isAlive()) {
                    ((ViewPagerCustomDuration) pager.get(thread)).stopAutoScroll();
                    thread.interrupt();
                    thread.join(100);
                }
            }
        }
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

    /**
     * Logs the user in as LoginTask does with a successful answer, without a screen or a request:
     * the login is stored and the account's screens are told.
     */
    protected static void logIn(String userId, String userName) {
        Login login = new Login();
        login.setUserId(userId);
        login.setUserName(userName);
        login.setMobile(userName);
        login.setAccount(userName);
        login.setLogin(true);
        CacheManager.getInstance().setLogin(login);
        LoginActivity.notifyAccountUpdated();
    }

    /**
     * An order of one goods item by the logged-in user, made by the app's own order task as the
     * order screens submit it.
     */
    protected static Order newOrder(String gameId, long goodsId, double price, Gtid gtid, String account) throws Exception {
        Game game = new Game();
        game.setId(gameId);
        Face face = new Face();
        face.setGoodsid(goodsId);
        face.setPrice(price);
        List<Order> made = new ArrayList<Order>();
        MsgService.send(new Msg(), new GenerateOrderTask(game, null, face, null, null, gtid, account, null,
                response -> made.add(response.getData())));
        waitUntil("the order", () -> !made.isEmpty());
        return made.get(0);
    }

    /** Starts the screen with the value under the key of its "bundle" extra, as the app's screens do. */
    protected static <T extends Activity> T start(Class<T> screen, String key, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        return Robolectric.buildActivity(screen, new Intent().putExtra("bundle", bundle)).setup().get();
    }

    /** Asserts the screen an intent starts and returns its "bundle" extra. */
    protected static Bundle started(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("bundle");
    }

    /** The request code each screen that next() built for a result was started with. */
    private static final Map<Activity, Integer> REQUESTS = new WeakHashMap<Activity, Integer>();

    /** Waits until the activity has started a screen, checks which, and builds it as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        waitUntil("a screen started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        started(screen, intent);
        ShadowActivity.IntentForResult forResult;
        do {
            forResult = shadowOf(from).getNextStartedActivityForResult();
        } while (forResult != null && forResult.intent != intent);
        T built = Robolectric.buildActivity(screen, intent).setup().get();
        if (forResult != null) REQUESTS.put(built, forResult.requestCode);
        return built;
    }

    /**
     * The finished screen hands its result to the one that started it for a result, as Android
     * does, under the request code next() saw (Robolectric's receiveResult mixes up two
     * SimpleActivity intents).
     */
    protected static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).callOnActivityResult(REQUESTS.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Puts the text into the screen's text field, as typing would. */
    protected static void enter(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Clears the toasts shown so far and lets the next toast show at once. */
    protected static void quietToasts() throws Exception {
        ShadowToast.reset();
        setStatic(ToastUtil.class, "lastToastTime", 0L);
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
