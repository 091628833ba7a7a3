/*
 * Tests the app's NetClient and several network tasks against a JDK HttpServer on a free loopback
 * port. startServer points the static NetConstant.API_PREFIX at that server before each test, so
 * every request the app builds lands in one handler. The handler records the request's token
 * header and body, and answers from the answers map keyed by path. Synchronous calls (doPost,
 * doPostList) are checked for how envelopes become beans and which local state codes failures
 * give. Tasks go through MsgService, and the test thread idles the main looper until their
 * listeners or side effects show up.
 */
package com.privoto.android.seeo.net;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.City;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.OrderList;
import com.privoto.android.seeo.bean.Version;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.request.common.AppVersionRequest;
import com.privoto.android.seeo.net.request.common.CityRequest;
import com.privoto.android.seeo.net.request.order.CarrierRequest;
import com.privoto.android.seeo.net.request.order.MyOrderRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.GiftAccountListTask;
import com.privoto.android.seeo.net.task.goods.DiscountTask;
import com.privoto.android.seeo.net.task.goods.FetchAccountTask;
import com.privoto.android.seeo.net.task.home.GameSubjectListTask;
import com.privoto.android.seeo.net.task.order.OrderStatusTask;
import com.privoto.android.seeo.ui.game.GameSectionAdapter;
import com.sun.net.httpserver.HttpServer;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's NetClient against a small HTTP server on 127.0.0.1 that answers fixed envelopes.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    private HttpServer server;
    private String prefix;
    /** Answer bodies by request path; a path without one gets HTTP 500. */
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String lastToken;
    private volatile String lastBody;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // One context for the prefix catches every API path, so a test only has to put a body into
        // answers for the path it needs.
        server.createContext("/web-api/", exchange -> {
            lastToken = exchange.getRequestHeaders().getFirst("token");
            lastBody = read(exchange.getRequestBody());
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells the server there is no body. A path with no answer therefore
            // gets a bare 500 and no body.
            exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The prefix is kept in a field because one test points API_PREFIX elsewhere and has to
        // restore it.
        prefix = "http://127.0.0.1:" + server.getAddress().getPort() + "/web-api";
        NetConstant.API_PREFIX = prefix;
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void objectEnvelopeIsMappedOntoTheBeanByType() {
        answers.put("/web-api/api/apk_version", "{\"code\":\"SUCCESS\",\"msg\":\"ok\",\"data\":{\"version\":\"2.0\","
                + "\"apkFile\":\"http://127.0.0.1/app.apk\",\"forced\":\"1\",\"versionNote\":\"fixes\"}}");
        // The Version bean is filled from the object under data, with string fields kept as given.
        ChildResponse<Version> version = new NetClient().doPost(new AppVersionRequest());
        assertTrue(ClientResponseValidate.isSuccess(version));
        assertEquals("ok", version.getMsg());
        assertEquals("2.0", version.getData().getVersion());
        assertEquals("1", version.getData().getForced());

        // a value of the wrong type stops the mapping there: the fields after it stay empty
        answers.put("/web-api/api/my_orders", "{\"code\":\"SUCCESS\",\"msg\":\"ok\",\"data\":{\"sysTime\":\"now\","
                + "\"orders\":[{\"billid\":\"B1\"}],\"total\":1}}");
        ChildResponse<OrderList> orders = new NetClient().doPost(new MyOrderRequest());
        assertTrue(ClientResponseValidate.isSuccess(orders));
        // orders and total come after the string sysTime. orders stays null and total keeps the
        // int default of 0, although the body says 1.
        assertNull(orders.getData().getOrders());
        assertEquals(0, orders.getData().getTotal());

        // data that is not an object: the bean is read from the top level
        answers.put("/web-api/api/city", "{\"code\":\"SUCCESS\",\"msg\":\"ok\",\"data\":\"-\",\"catName\":\"广东移动\"}");
        ChildResponse<City> city = new NetClient().doPost(new CityRequest());
        // catName sits beside data in the envelope, not inside it.
        assertEquals("广东移动", city.getData().getCatName());
    }

    @Test
    public void listEnvelopeIsReadWithOrWithoutMsg() {
        answers.put("/web-api/api/carriers", "{\"code\":\"SUCCESS\",\"msg\":\"ok\",\"data\":"
                + "[{\"carrierId\":\"c1\",\"carrierName\":\"官方\"},{\"carrierId\":2,\"carrierName\":\"渠道\"}]}");
        // doPostList fills getListData instead of getData.
        ChildResponse<Carrieroperator> carriers = new NetClient().doPostList(new CarrierRequest());
        assertEquals(2, carriers.getListData().size());
        // list items are read leniently: a number fills a String field
        assertEquals("2", carriers.getListData().get(1).getCarrierId());

        // An envelope without msg still counts as success when code is SUCCESS.
        answers.put("/web-api/api/carriers", "{\"code\":\"SUCCESS\",\"data\":[{\"carrierId\":\"c1\"}]}");
        carriers = new NetClient().doPostList(new CarrierRequest());
        assertTrue(ClientResponseValidate.isSuccess(carriers));
        assertEquals("c1", carriers.getListData().get(0).getCarrierId());
    }

    @Test
    public void failuresWithoutAnAnswerGiveLocalStates() throws IOException {
        int closedPort;
        // Binding port 0 and closing the socket again yields a port that nothing listens on, so
        // the connection is refused (state 3001).
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        NetConstant.API_PREFIX = "http://127.0.0.1:" + closedPort + "/web-api";
        assertState(3001, new NetClient().doPost(new CityRequest()));
        assertState(3001, new NetClient().doPostList(new CarrierRequest()));

        // A prefix with an unusable scheme fails before any connection, giving 3002.
        NetConstant.API_PREFIX = "none:/web-api";
        assertState(3002, new NetClient().doPost(new CityRequest()));

        // an HTTP status other than 200
        NetConstant.API_PREFIX = prefix;
        // answers is a fresh field for each test and holds no city body here, so the handler
        // answers 500, which NetClient reports as 3003.
        assertState(3003, new NetClient().doPost(new CityRequest()));

        // a body that is not JSON
        answers.put("/web-api/api/city", "<html>busy</html>");
        assertState(3008, new NetClient().doPost(new CityRequest()));
    }

    /**
     * Each local failure must carry its state code, count as unsuccessful and bring a non-empty
     * native message for the user.
     */
    private static void assertState(int state, ChildResponse response) {
        assertEquals(state, response.getRequestState());
        assertFalse(ClientResponseValidate.isSuccess(response));
        assertTrue(response.getNativeMsg().length() > 0);
    }

    @Test
    public void accountLookupAndDiscountHandTheirAnswersOn() throws InterruptedException {
        Game game = new Game();
        game.setId("G1001");
        // the lookup fails (no answer: HTTP 500), and the failure comes back as it is
        assertEquals(3003, lookUp(game).getRequestState());

        // an account with continued-charge goods, whose discount requests fail
        answers.put("/web-api/api/fetch_account", "{\"code\":\"SUCCESS\",\"msg\":\"\",\"data\":{\"sellerId\":\"U9002\",\"carrier_id\":\"C01\"}}");
        // One item in the fetch_attach list is enough for the account to have goods. The discount
        // stays null because the discount path still has no answer and fails.
        answers.put("/web-api/api/fetch_attach", "{\"code\":\"SUCCESS\",\"msg\":\"\",\"data\":[{}]}");
        ChildResponse<GameUser> found = lookUp(game);
        assertTrue(ClientResponseValidate.isSuccess(found));
        assertTrue(found.getData().isHasGoods());
        assertNull(found.getData().getDiscount());

        answers.put("/web-api/api/discount", "{\"code\":\"SUCCESS\",\"msg\":\"\",\"data\":{\"discount\":\"9.2\"}}");
        List<ChildResponse> discount = new ArrayList<ChildResponse>();
        send(new DiscountTask(game, Gtid.our_plateform_charge_continuous, found.getData(), discount::add));
        // DiscountTask writes the server's discount onto the GameUser it was given, and returns it
        // as the response data.
        assertEquals("9.2", ((GameUser) awaitAnswer(discount).getData()).getDiscount());
    }

    private static ChildResponse<GameUser> lookUp(Game game) throws InterruptedException {
        List<ChildResponse<GameUser>> called = new ArrayList<ChildResponse<GameUser>>();
        send(new FetchAccountTask(game, "wz10086", called::add));
        return awaitAnswer(called);
    }

    /** Sends the task as the app does, on the message service that the app starts. */
    private static <T extends MsgResponse> void send(MsgHandler<T> task) {
        // MsgService.running is static, so the service is created once and then reused across
        // tests in the same process.
        if (!MsgService.running) {
            Robolectric.buildService(MsgService.class).create();
        }
        MsgService.send(new Msg(), task);
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms give the five seconds. Each round runs what the tasks have posted to
        // the main looper, where their listeners are called. On timeout the loop just ends and the
        // caller's asserts report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the task has handed its listener one answer. */
    private static <R> R awaitAnswer(List<R> called) throws InterruptedException {
        idleUntil(() -> !called.isEmpty());
        // Exactly one answer is required. A task that called its listener twice before the check
        // would fail here.
        assertEquals(1, called.size());
        return called.get(0);
    }

    @Test
    public void giftListTabsAskForTheirOwnVouchers() throws InterruptedException {
        answers.put("/web-api/api/get_red_package", "{\"code\":\"SUCCESS\",\"msg\":\"\",\"data\":{}}");
        List<String> filters = new ArrayList<String>();
        for (int tab = 0; tab < 3; tab++) {
            // Clearing lastBody makes the wait below see this tab's request, not the previous
            // tab's.
            lastBody = null;
            send(new GiftAccountListTask(tab));
            idleUntil(() -> lastBody != null);
            JSONObject body = JSON.parseObject(lastBody);
            // Each tab's filter is its isOutTime value followed by its status value. For example
            // tab 2 sends isOutTime 1 and status 0, giving "10".
            filters.add(body.getString("isOutTime") + body.getString("status"));
        }
        // usable, used, expired
        assertEquals("[00, 11, 10]", filters.toString());
    }

    @Test
    public void defaultSubjectsWithoutGamesEmptyTheList() throws InterruptedException {
        // the cached default list is empty, so the default load asks the server
        PreferenceStore.getInstance().putObject("game_subject_list", new ArrayList<Game>());
        answers.put("/web-api/api/subject_games", "{\"code\":\"SUCCESS\",\"msg\":\"\",\"data\":{\"games\":[{\"id\":\"G1001\",\"px\":\"W\"}]}}");
        // The adapter starts empty, and the task fills it from the subject_games answer for the
        // key "王".
        GameSectionAdapter subjects = new GameSectionAdapter(RuntimeEnvironment.getApplication(), 0);
        GameSubjectListTask task = new GameSubjectListTask("王", subjects, null);
        send(task);
        idleUntil(() -> subjects.getCount() > 0);
        assertTrue(subjects.getCount() > 0);

        answers.put("/web-api/api/subject_games", "{\"code\":\"SUCCESS\",\"msg\":\"\"}");
        // An empty key switches the same task to the default load. With the cached default list
        // empty, that load asks the server, and an answer without data leaves the adapter with no
        // rows.
        task.setKey("");
        send(task);
        idleUntil(() -> subjects.getCount() == 0);
        assertEquals(0, subjects.getCount());
    }

    @Test
    public void userTokenErrorLogsTheUserOut() throws InterruptedException {
        Login login = new Login();
        login.setUserId("u1");
        login.setLogin(true);
        // A logged-in user is cached first, so the request carries the user id as token and in the
        // body, and the test can see the logout.
        CacheManager.getInstance().setLogin(login);
        answers.put("/web-api/api/order_status", "{\"code\":\"UserTokenError\",\"msg\":\"请重新登录\"}");
        final List<ChildResponse> called = new ArrayList<ChildResponse>();
        // The same start-once guard as in send(), written inline because this test keeps the
        // task's answers itself.
        if (!MsgService.running) {
            Robolectric.buildService(MsgService.class).create();
        }

        MsgService.send(new Msg(), new OrderStatusTask("B1", "DELIVERED", called::add));
        // The wait ends as soon as the cached login is cleared, or after five seconds.
        for (int i = 0; i < 500 && CacheManager.getInstance().getLogin().isLogin(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the request carried the user, and the answer logged the user out
        assertEquals("u1", lastToken);
        // The request body is given as the failure message, so a mismatch shows what was sent.
        assertTrue(lastBody, lastBody.contains("\"userId\":\"u1\"") && lastBody.contains("\"orderId\":\"B1\""));
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
        // On a token error the listener is never called. Only the logout and the broadcast happen.
        assertTrue(called.isEmpty());
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // The list of broadcast actions is the failure message, so a missing update shows what was
        // sent instead.
        assertTrue(actions.toString(), actions.contains("com.privoto.android.seeo.UPDATE_ACCOUNT_INFO"));
    }
}
