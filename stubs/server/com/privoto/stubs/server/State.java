package com.privoto.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * In-memory state of the stand-in web-api server (see {@link StubServer}): seeded from data.json and
 * changed only by the calls. Tests may read it and drive the outside parties the real service has:
 * the SMS gateway ({@link #smsCode}) and the sellers ({@link #deliver}). The third-party pay channel
 * never reports a payment: orders paid through it stay unpaid.
 */
public class State {

    public static class Account {
        public String userId, userName, phone, password, payPass, nickName, safetyProblem, safetyAnswer, openId;
        public long balance; // cents
    }

    public static class Voucher {
        public int key, lowestSum;
        public String owner, hid, hname;
        public long amount, begin, end; // cents; ms
        public boolean used;
        public List<String> gtIds = new ArrayList<String>();
    }

    public static class Order {
        public String billid, userId, gtId, gameId, goodsId, title, storeId, carrierId, state, cancelReason;
        public String account, gamePwd, rolename, groupid, groupname, serverid, servername, buyerPhone, buyerQq;
        public String idCard, idName; // the buyer's identity, on a real-name App Store order
        public String firstNo, pwd; // credentials of a delivered new platform account (gtId 100136)
        public long unit, total, created, paid; // cents; ms
        public int qty;
    }

    public static class Payment {
        public String token, billid;
    }

    static final long MINUTE = 60000L, DAY = 86400000L;
    static final long PAY_WINDOW = 15 * MINUTE;

    final JSONObject data;
    final Random random = new Random();
    final long deliveryMillis;
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final List<Voucher> vouchers = new ArrayList<Voucher>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<Long, JSONObject> goods = new LinkedHashMap<Long, JSONObject>();
    final List<JSONObject> gameAccounts = new ArrayList<JSONObject>();
    final Map<String, String[]> codes = new HashMap<String, String[]>(); // phone|action -> {code, until}
    final Map<String, String> pendingIds = new HashMap<String, String>(); // phone -> user id given by send_code
    final Map<String, String> signIns = new HashMap<String, String>(); // sign-in code -> openId
    final Set<String> claimedDevices = new HashSet<String>();
    final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>(); // push registrations
    final Map<String, Payment> payments = new LinkedHashMap<String, Payment>();
    int nextId = 2001, nextKey, nextOrder = 1;

    State(JSONObject data) {
        this.data = data;
        deliveryMillis = data.getLongValue("deliverySeconds") * 1000;
        long now = System.currentTimeMillis();
        for (Object o : data.getJSONArray("accounts")) {
            Account a = ((JSONObject) o).toJavaObject(Account.class);
            a.balance = cents(((JSONObject) o).getDoubleValue("balance"));
            accounts.put(a.userId, a);
        }
        for (Object o : data.getJSONArray("vouchers")) {
            JSONObject j = (JSONObject) o;
            // Seed begin and end are day counts relative to the moment the server starts, so begin
            // -1 and end 30 give a voucher valid from yesterday for thirty days.
            Voucher v = newVoucher(j.getString("owner"), j, now + j.getLongValue("begin") * DAY, now + j.getLongValue("end") * DAY);
            v.key = j.getIntValue("key");
            v.used = j.getBooleanValue("used");
            nextKey = Math.max(nextKey, v.key);
        }
        for (Object o : data.getJSONArray("faces")) goods.put(((JSONObject) o).getLong("id"), (JSONObject) o);
        JSONObject bill = data.getJSONObject("phoneBill");
        // Phone-bill goods get ids from 50001, carrier by carrier and one per face value, priced
        // face times rate; e.g. face 100 at rate 0.98 gives 98.0.
        long id = 50001;
        for (Object c : bill.getJSONArray("carriers")) {
            for (Object f : bill.getJSONArray("faceValues")) {
                int face = ((Number) f).intValue();
                goods.put(id, new JSONObject().fluentPut("id", id++).fluentPut("gt", "100129").fluentPut("face", face)
                        .fluentPut("title", c + "话费" + face + "元").fluentPut("price", round2(face * bill.getDoubleValue("rate"))));
            }
        }
        id = 60001;
        for (Object o : data.getJSONArray("qq")) {
            JSONArray q = (JSONArray) o;
            goods.put(id, new JSONObject().fluentPut("id", id++).fluentPut("gt", "100126").fluentPut("title", q.getString(0))
                    .fluentPut("price", q.getDoubleValue(1)));
        }
        for (Object o : data.getJSONArray("gameAccounts")) gameAccounts.add((JSONObject) o);
        for (Map.Entry<String, Object> e : data.getJSONObject("signIns").entrySet()) signIns.put(e.getKey(), (String) e.getValue());
    }

    Voucher newVoucher(String owner, JSONObject j, long begin, long end) {
        Voucher v = new Voucher();
        v.key = ++nextKey;
        v.owner = owner;
        v.hid = j.getString("hid");
        v.hname = j.getString("hname");
        v.amount = cents(j.getDoubleValue("amount"));
        v.lowestSum = j.getIntValue("lowestSum");
        v.begin = begin;
        v.end = end;
        if (j.containsKey("gtIds")) v.gtIds = j.getJSONArray("gtIds").toJavaList(String.class);
        vouchers.add(v);
        return v;
    }

    // ---- what tests may read or drive ----

    public synchronized Account account(String userId) {
        return accounts.get(userId);
    }

    public synchronized Order order(String billid) {
        Order o = orders.get(billid);
        if (o != null) refresh(o);
        return o;
    }

    public synchronized List<Voucher> vouchers(String userId) {
        List<Voucher> list = new ArrayList<Voucher>();
        for (Voucher v : vouchers) if (v.owner.equals(userId)) list.add(v);
        return list;
    }

    /** The last push registration of the device (clientId, mac, app, userId, time), or null. */
    public synchronized JSONObject device(String deviceId) {
        return devices.get(deviceId);
    }

    /** The code the SMS gateway last sent to the phone for the action, or null. */
    public synchronized String smsCode(String phone, String action) {
        String[] c = codes.get(phone + "|" + action);
        return c == null ? null : c[0];
    }

    /** The pay token of the third-party share that waits for the order, or null. */
    public synchronized String payToken(String billid) {
        for (Payment p : payments.values()) if (p.billid.equals(billid)) return p.token;
        return null;
    }

    /**
     * The seller delivers a paid order (orders also go on by themselves deliverySeconds after payment).
     * A new platform account (gtId 100136) gets credentials, and the account becomes one the platform knows.
     */
    public synchronized boolean deliver(String billid) {
        Order o = orders.get(billid);
        if (o == null || !"PROCESSING".equals(o.state)) return false;
        o.state = "DELIVERED";
        JSONObject known = new JSONObject().fluentPut("game", o.gameId).fluentPut("rolename", o.rolename)
                .fluentPut("groupid", o.groupid).fluentPut("groupname", o.groupname)
                .fluentPut("serverid", o.serverid).fluentPut("servername", o.servername);
        if ("100136".equals(o.gtId)) {
            o.firstNo = o.gameId.toLowerCase() + digits(6);
            o.pwd = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
            gameAccounts.add(known.fluentPut("account", o.firstNo).fluentPut("password", o.pwd).fluentPut("store", o.storeId));
        } else if ("100131".equals(o.gtId) && gameAccount(o.gameId, o.account) == null) {
            gameAccounts.add(known.fluentPut("account", o.account).fluentPut("carrier", o.carrierId));
        }
        return true;
    }

    // ---- rules ----

    void settle(Order o, Account a, long balance, Voucher v) {
        a.balance -= balance;
        if (v != null) v.used = true;
        o.state = "PROCESSING";
        o.paid = System.currentTimeMillis();
    }

    /** Applies what time does to an order: the pay window closes, and sellers deliver. */
    void refresh(Order o) {
        long now = System.currentTimeMillis();
        if ("WAITING_TO_PAY".equals(o.state) && now - o.created > PAY_WINDOW) {
            o.state = "CANCELLED";
            o.cancelReason = "超时未支付，订单已自动取消";
            // The pending third-party share is dropped along with the cancelled order.
            String token = payToken(o.billid);
            if (token != null) payments.remove(token);
        } else if ("PROCESSING".equals(o.state) && now - o.paid >= deliveryMillis) {
            deliver(o.billid);
        }
    }

    boolean usable(Voucher v, Order o) {
        long now = System.currentTimeMillis();
        return !v.used && v.begin <= now && now <= v.end && v.lowestSum * 100L <= o.total
                && (v.gtIds.isEmpty() || v.gtIds.contains(o.gtId));
    }

    String issueCode(String phone, String action) {
        String code = digits(6);
        codes.put(phone + "|" + action, new String[]{code, Long.toString(System.currentTimeMillis() + 10 * MINUTE)});
        return code;
    }

    /** Checks a live code sent to the phone for one of the actions; a used code is spent. */
    boolean takeCode(String phone, String code, boolean spend, String... actions) {
        for (String action : actions) {
            String[] c = codes.get(phone + "|" + action);
            if (c != null && c[0].equals(code) && Long.parseLong(c[1]) >= System.currentTimeMillis()) {
                if (spend) codes.remove(phone + "|" + action);
                return true;
            }
        }
        return false;
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone != null && phone.equals(a.phone)) return a;
        return null;
    }

    Account byOpenId(String openId) {
        for (Account a : accounts.values()) if (openId != null && openId.equals(a.openId)) return a;
        return null;
    }

    JSONObject gameAccount(String gameId, String account) {
        for (JSONObject g : gameAccounts) {
            if (g.getString("game").equals(gameId) && g.getString("account").equalsIgnoreCase(String.valueOf(account))) return g;
        }
        return null;
    }

    String newUserId() {
        while (accounts.containsKey("U" + nextId) || pendingIds.containsValue("U" + nextId)) nextId++;
        return "U" + nextId++;
    }

    String newBillId() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", nextOrder++);
    }

    String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) s.append(String.format("%02x", b));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
