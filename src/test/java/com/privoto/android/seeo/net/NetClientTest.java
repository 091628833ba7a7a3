package com.privoto.android.seeo.net;

import android.content.Intent;
import android.os.Looper;

import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.City;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.OrderList;
import com.privoto.android.seeo.bean.Version;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.request.common.AppVersionRequest;
import com.privoto.android.seeo.net.request.common.CityRequest;
import com.privoto.android.seeo.net.request.order.CarrierRequest;
import com.privoto.android.seeo.net.request.order.MyOrderRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.order.OrderStatusTask;
import com.sun.net.httpserver.HttpServer;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;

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
    private volatile String lastToken;
    private volatile String lastBody;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/web-api/", exchange -> {
            lastToken = exchange.getRequestHeaders().getFirst("token");
            lastBody = read(exchange.getRequestBody());
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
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
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void objectEnvelopeIsMappedOntoTheBeanByType() {
        answers.put("/web-api/api/apk_version", "{\"code\":\"SUCCESS\",\"msg\":\"ok\",\"data\":{\"version\":\"2.0\","
                + "\"apkFile\":\"http://127.0.0.1/app.apk\",\"forced\":\"1\",\"versionNote\":\"fixes\"}}");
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
        assertNull(orders.getData().getOrders());
        assertEquals(0, orders.getData().getTotal());

        // data that is not an object: the bean is read from the top level
        answers.put("/web-api/api/city", "{\"code\":\"SUCCESS\",\"msg\":\"ok\",\"data\":\"-\",\"catName\":\"广东移动\"}");
        ChildResponse<City> city = new NetClient().doPost(new CityRequest());
        assertEquals("广东移动", city.getData().getCatName());
    }

    @Test
    public void listEnvelopeNeedsItsMsg() {
        answers.put("/web-api/api/carriers", "{\"code\":\"SUCCESS\",\"msg\":\"ok\",\"data\":"
                + "[{\"carrierId\":\"c1\",\"carrierName\":\"官方\"},{\"carrierId\":2,\"carrierName\":\"渠道\"}]}");
        ChildResponse<Carrieroperator> carriers = new NetClient().doPostList(new CarrierRequest());
        assertEquals(2, carriers.getListData().size());
        // list items are read leniently: a number fills a String field
        assertEquals("2", carriers.getListData().get(1).getCarrierId());

        // without msg the list is not read, although the code still says SUCCESS
        answers.put("/web-api/api/carriers", "{\"code\":\"SUCCESS\",\"data\":[{\"carrierId\":\"c1\"}]}");
        carriers = new NetClient().doPostList(new CarrierRequest());
        assertTrue(ClientResponseValidate.isSuccess(carriers));
        assertNull(carriers.getListData());
    }

    @Test
    public void failuresWithoutAnAnswerGiveLocalStates() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        NetConstant.API_PREFIX = "http://127.0.0.1:" + closedPort + "/web-api";
        assertState(3001, new NetClient().doPost(new CityRequest()));
        assertState(3001, new NetClient().doPostList(new CarrierRequest()));

        NetConstant.API_PREFIX = "none:/web-api";
        assertState(3002, new NetClient().doPost(new CityRequest()));

        // an HTTP status other than 200
        NetConstant.API_PREFIX = prefix;
        assertState(3003, new NetClient().doPost(new CityRequest()));

        // a body that is not JSON
        answers.put("/web-api/api/city", "<html>busy</html>");
        assertState(3008, new NetClient().doPost(new CityRequest()));
    }

    private static void assertState(int state, ChildResponse response) {
        assertEquals(state, response.getRequestState());
        assertFalse(ClientResponseValidate.isSuccess(response));
        assertTrue(response.getNativeMsg().length() > 0);
    }

    @Test
    public void userTokenErrorLogsTheUserOut() throws InterruptedException {
        Login login = new Login();
        login.setUserId("u1");
        login.setLogin(true);
        CacheManager.getInstance().setLogin(login);
        answers.put("/web-api/api/order_status", "{\"code\":\"UserTokenError\",\"msg\":\"请重新登录\"}");
        final List<ChildResponse> called = new ArrayList<ChildResponse>();
        if (!MsgService.running) {
            Robolectric.buildService(MsgService.class).create();
        }

        MsgService.send(new Msg(), new OrderStatusTask("B1", "DELIVERED", called::add));
        for (int i = 0; i < 500 && CacheManager.getInstance().getLogin().isLogin(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the request carried the user, and the answer logged the user out
        assertEquals("u1", lastToken);
        assertTrue(lastBody, lastBody.contains("\"userId\":\"u1\"") && lastBody.contains("\"orderId\":\"B1\""));
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
        assertTrue(called.isEmpty());
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(actions.toString(), actions.contains("com.privoto.android.seeo.UPDATE_ACCOUNT_INFO"));
    }
}
