/*
 * Answers each api call under a lock on State. call stores the request body, token and origin in
 * fields that the handler methods read through str, user and the URL helpers, and dispatch then
 * picks the handler by exact path. A handler returns its data or throws ApiError, whose code and
 * message fill the envelope. An Answer also carries data; for any other ApiError the data is an
 * empty array or object, depending on whether the path is a list path. Unknown paths return null,
 * which StubServer turns into a 404.
 */
package com.privoto.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privoto.stubs.server.State.Account;
import com.privoto.stubs.server.State.Order;
import com.privoto.stubs.server.State.Payment;
import com.privoto.stubs.server.State.Voucher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The web-api of the stand-in server: one method a path under /web-api/api/. Each answer is
 * computed from the request and the {@link State}, in the envelope the app's NetClient parses:
 * {code, msg, data}, with data an object ("obj" paths) or an array ("list" paths).
 */
class WebApi {

    static final List<String> LIST_PATHS = Arrays.asList("history_charge", "get_game_list", "fuzzy_query", "stores",
            "fetch_attach", "carriers", "buy_record");
    static final Map<String, String> GT_NAMES = new LinkedHashMap<String, String>();

    static {
        String[] names = {"100136", "首充号", "100137", "首充号续充", "100131", "安卓充值", "100106", "苹果充值",
                "199999", "App Store充值", "100129", "话费充值", "100126", "QQ充值"};
        for (int i = 0; i < names.length; i += 2) GT_NAMES.put(names[i], names[i + 1]);
    }

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final State s;
    JSONObject body;
    String token, origin;

    WebApi(State state) {
        s = state;
    }

    /** Answers one call, or null for an unknown path. */
    JSONObject call(String path, JSONObject body, String token, String origin) {
        synchronized (s) {
            this.body = body;
            this.token = token;
            this.origin = origin;
            boolean list = LIST_PATHS.contains(path);
            JSONObject out = new JSONObject(true);
            try {
                Object data = dispatch(path);
                if (data == null) return null;
                out.put("code", "SUCCESS");
                out.put("msg", "");
                out.put("data", data);
            } catch (ApiError e) {
                out.put("code", e.code);
                out.put("msg", e.getMessage());
                out.put("data", e instanceof Answer ? ((Answer) e).data : list ? new JSONArray() : new JSONObject());
            }
            return out;
        }
    }

    Object dispatch(String path) {
        if ("login".equals(path)) return login();
        if ("third_login".equals(path)) return thirdLogin();
        if ("t_login".equals(path)) return tLogin();
        if ("verify_phone".equals(path)) return verifyPhone();
        if ("send_code".equals(path)) return sendCode();
        if ("verify_code".equals(path)) return verifyCode();
        if ("register".equals(path)) return register();
        if ("account_relate".equals(path)) return accountRelate();
        if ("reset_password".equals(path)) return resetPassword();
        if ("change_phone".equals(path)) return changePhone();
        if ("set_paypass".equals(path)) return setPayPass();
        if ("user_info".equals(path)) return userInfo();
        if ("get_red_package".equals(path)) return myVouchers();
        if ("package_to_use".equals(path)) return vouchersForOrder();
        if ("get_red_packcage".equals(path)) return claimRedPacket();
        if ("device_info".equals(path)) return deviceInfo();
        if ("get_activity".equals(path)) return activity();
        if ("apk_version".equals(path)) return apkVersion();
        if ("index".equals(path)) return index();
        if ("history_charge".equals(path)) return historyCharge();
        if ("get_game_list".equals(path) || "fuzzy_query".equals(path)) return games(str("type"), str("key"));
        if ("subject_games".equals(path)) return o("games", games(null, str("key")));
        if ("act_fn".equals(path)) return firstRechargeGoods();
        if ("goods_info".equals(path)) return goodsInfo();
        if ("stores".equals(path)) return stores();
        if ("fetch_account".equals(path)) return fetchAccount();
        if ("fetch_attach".equals(path)) return fetchAttach();
        if ("discount".equals(path)) return discount();
        if ("carriers".equals(path)) return carriers();
        if ("district_service".equals(path)) return districtService();
        if ("game_pros".equals(path)) return gamePros();
        if ("generate_order".equals(path)) return generateOrder();
        if ("pay".equals(path)) return pay();
        if ("city".equals(path)) return o("catName", city(str("phone")));
        if ("convenient_service".equals(path)) return convenientService();
        if ("buy_record".equals(path)) return buyRecord();
        if ("apple_goods".equals(path)) return appleGoods();
        if ("my_orders".equals(path)) return myOrders();
        if ("order_status".equals(path)) return orderStatus();
        if ("allot_customer".equals(path)) return allotCustomer();
        return null;
    }

    // ---- account and login ----

    Object login() {
        String name = str("userName");
        Account a = null;
        for (Account x : s.accounts.values()) if (name != null && (name.equals(x.userName) || name.equals(x.phone))) a = x;
        // The client sends the hex md5 of the stored password followed by its own random string;
        // case is ignored in the comparison.
        if (a == null || a.password == null || str("random") == null
                || !State.md5((a.password + str("random")).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(str("userPassword"))) {
            throw new ApiError("LOGIN_FAILED", "用户名或密码错误");
        }
        return login(a);
    }

    JSONObject login(Account a) {
        return o("userId", a.userId, "userName", a.userName, "nickName", a.nickName, "mobile", a.phone, "openId", a.openId);
    }

    /** Sign-in stand-in: the code names a third-party user; "1" = bound to an account (logged in), "2" = bind a phone first. */
    Object thirdLogin() {
        String code = need("code", "授权失败，请重试");
        String openId = s.signIns.get(code);
        // An unknown code gets a new openId that is remembered, so the same code names the same
        // user on later calls.
        if (openId == null) s.signIns.put(code, openId = "oWX" + s.digits(10));
        Account a = s.byOpenId(openId);
        if (a != null) throw new Answer("1", "登录成功", login(a));
        throw new Answer("2", "请绑定手机号", o("openId", openId, "nickName", "微信用户" + openId.substring(openId.length() - 4)));
    }

    Object tLogin() {
        if (s.byOpenId(str("openId")) == null) throw new ApiError("NOT_FIND", "账号未绑定");
        return o();
    }

    Object verifyPhone() {
        Account a = s.byPhone(phone("phone"));
        if (a == null) return o("thirdAccountTypes", "");
        throw new Answer("PHONE_EXSIT", "该手机号已注册", o("thirdAccountTypes", a.openId != null ? "WXAPP" : ""));
    }

    Object sendCode() {
        String phone = phone("phone"), action = str("action");
        Account a = s.byPhone(phone);
        String userId;
        if ("register".equals(action)) {
            // A phone that is already known, or already waiting, keeps its user id, so repeated
            // send_code calls hand out the same id.
            userId = a != null ? a.userId : s.pendingIds.get(phone);
            if (userId == null) s.pendingIds.put(phone, userId = s.newUserId());
        } else if ("bindPhone".equals(action)) {
            if (a != null) throw new ApiError("PHONE_EXSIT", "该手机号已被绑定");
            userId = "";
        } else if (Arrays.asList("resetPassword", "setPassword", "changePhone", "payPass", "payCode").contains(action)) {
            if (a == null) throw new ApiError("NOT_FIND", "该手机号未注册");
            userId = a.userId;
        } else {
            throw new ApiError("PARAM_ERROR", "不支持的验证码类型");
        }
        String code = s.issueCode(phone, action);
        System.out.println("[SMS gateway] " + ("voice".equals(str("type")) ? "voice call" : "text") + " to " + phone
                + ": " + action + " code " + code);
        return o("userId", userId);
    }

    Object verifyCode() {
        String[] actions = {"register", "resetPassword", "bindPhone", "setPassword", "changePhone", "payPass", "payCode"};
        if (!s.takeCode(str("phone"), str("code"), false, actions)) throw new ApiError("CODE_ERROR", "验证码错误或已过期");
        return o();
    }

    Object register() {
        String tel = phone("tel");
        if (s.byPhone(tel) != null) throw new ApiError("PHONE_EXSIT", "该手机号已注册");
        if (!s.takeCode(tel, str("code"), false, "register")) throw new ApiError("CODE_ERROR", "验证码错误或已过期");
        String userId = s.pendingIds.get(tel);
        if (userId == null || !userId.equals(str("userId"))) throw new ApiError("PARAM_ERROR", "请重新获取验证码");
        String password;
        try {
            // The password arrives AES-CBC encrypted and Base64 encoded; the key is the first 16
            // hex characters of md5 of the SMS code, with a fixed IV.
            String key = State.md5(str("code").getBytes(StandardCharsets.UTF_8)).substring(0, 16);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("PLACEHOLDER_IV16".getBytes(StandardCharsets.UTF_8)));
            password = new String(c.doFinal(Base64.getMimeDecoder().decode(need("userPassword", "请输入密码"))), StandardCharsets.UTF_8);
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError("PARAM_ERROR", "密码解析失败");
        }
        checkPassword(password);
        // The code is spent only now, so a password rejected above can be retried with the same
        // code.
        s.takeCode(tel, str("code"), true, "register");
        s.pendingIds.remove(tel);
        Account a = newAccount(userId, tel);
        a.password = password;
        return o();
    }

    Account newAccount(String userId, String phone) {
        Account a = new Account();
        a.userId = userId;
        a.userName = phone;
        a.phone = phone;
        s.accounts.put(userId, a);
        return a;
    }

    Object accountRelate() {
        String phone = phone("phone"), openId = need("openId", "授权信息缺失");
        if (!s.takeCode(phone, str("code"), false, "register")) throw new ApiError("CODE_ERROR", "验证码错误或已过期");
        Account bound = s.byOpenId(openId), a = s.byPhone(phone);
        if (bound != null && bound != a) throw new ApiError("OPENID_EXSIT", "该微信已绑定其他账号");
        if ("relate".equals(str("action"))) {
            if (a == null) throw new ApiError("NOT_FIND", "该手机号未注册");
            if (a.openId != null && !a.openId.equals(openId)) throw new ApiError("PHONE_EXSIT", "该手机号已绑定其他微信");
            if (!a.userId.equals(str("userId"))) throw new ApiError("PARAM_ERROR", "请重新获取验证码");
        } else {
            if (a != null) throw new ApiError("PHONE_EXSIT", "该手机号已注册");
            String userId = s.pendingIds.get(phone);
            if (userId == null || !userId.equals(str("userId"))) throw new ApiError("PARAM_ERROR", "请重新获取验证码");
            s.pendingIds.remove(phone);
            a = newAccount(userId, phone);
            a.nickName = str("nickName");
        }
        s.takeCode(phone, str("code"), true, "register");
        a.openId = openId;
        return o();
    }

    Object resetPassword() {
        String tel = phone("tel");
        Account a = s.byPhone(tel);
        if (a == null) throw new ApiError("NOT_FIND", "该手机号未注册");
        if (!s.takeCode(tel, str("code"), false, "resetPassword", "setPassword")) throw new ApiError("CODE_ERROR", "验证码错误或已过期");
        String password;
        try {
            // Unlike register, the new password here is only Base64, not encrypted.
            password = new String(Base64.getMimeDecoder().decode(need("userPassword", "请输入密码").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError("PARAM_ERROR", "密码解析失败");
        }
        checkPassword(password);
        s.takeCode(tel, str("code"), true, "resetPassword", "setPassword");
        a.password = password;
        return o();
    }

    void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) throw new ApiError("PASSWORD_ERROR", "密码长度应为6-20位");
    }

    Object changePhone() {
        Account a = user();
        String newTel = phone("newTel");
        if (a.phone != null && !a.phone.equals(str("tel"))) throw new ApiError("PARAM_ERROR", "原手机号不正确");
        if (s.byPhone(newTel) != null) throw new ApiError("PHONE_EXSIT", "该手机号已被绑定");
        if (!s.takeCode(newTel, str("code"), true, "bindPhone")) throw new ApiError("CODE_ERROR", "验证码错误或已过期");
        a.phone = newTel;
        return o();
    }

    Object setPayPass() {
        Account a = user();
        if (a.phone == null) throw new ApiError("PARAM_ERROR", "请先绑定手机号");
        String pass = need("payPass", "请输入支付密码");
        if (pass.length() < 6 || pass.length() > 20) throw new ApiError("PASSWORD_ERROR", "支付密码长度应为6-20位");
        if (!s.takeCode(a.phone, str("code"), true, "payPass")) throw new ApiError("CODE_ERROR", "验证码错误或已过期");
        a.payPass = pass;
        return o();
    }

    Object userInfo() {
        Account a = user();
        int usable = 0;
        long now = System.currentTimeMillis();
        for (Voucher v : s.vouchers(a.userId)) if (!v.used && v.begin <= now && now <= v.end) usable++;
        return o("userName", a.userName, "nickName", a.nickName == null ? "" : a.nickName, "userPass", a.password != null ? "1" : "0",
                "hb", usable, "safetyProblem", a.safetyProblem == null ? "" : a.safetyProblem, "amout", yuan(a.balance),
                "payPass", a.payPass != null ? "1" : "0", "phone", a.phone == null ? "" : a.phone);
    }

    // ---- vouchers, red packet, push ----

    Object myVouchers() {
        Account a = user();
        boolean used = "1".equals(str("status")), expired = "1".equals(str("isOutTime"));
        long now = System.currentTimeMillis();
        JSONArray items = new JSONArray();
        for (Voucher v : s.vouchers(a.userId)) {
            boolean out = now > v.end;
            // Status 1 lists used vouchers. Otherwise it lists unused ones: expired ones when
            // isOutTime is 1, and ones still valid or not yet begun when it is not.
            if (used ? v.used : !v.used && out == expired) items.add(voucher(v));
        }
        return o("items", items, "results", items.size(), "total", items.size());
    }

    Object vouchersForOrder() {
        Account a = user();
        Order order = order(a);
        boolean canUse = !"0".equals(str("canUse"));
        JSONArray list = new JSONArray();
        for (Voucher v : s.vouchers(a.userId)) if (s.usable(v, order) == canUse) list.add(voucher(v));
        return o("list", list, "size", list.size(), "total", list.size());
    }

    JSONObject voucher(Voucher v) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder gt = new StringBuilder();
        for (String g : v.gtIds) gt.append(gt.length() > 0 ? "," : "").append(GT_NAMES.get(g));
        return o("key", v.key, "hid", v.hid, "hname", v.hname, "denominationApp", v.amount / 100.0, "lowestSum", v.lowestSum,
                "gametypename", "手游", "selleridsName", "全部商家", "gameName", "全部游戏",
                "gtName", gt.length() > 0 ? gt.toString() : "全部类型", "carriersName", "全部渠道",
                "beginDate", f.format(new Date(v.begin)), "endDate", f.format(new Date(v.end)));
    }

    /** The new-user red packet: once per device and once per account. */
    Object claimRedPacket() {
        Account a = user();
        String device = str("deviceId");
        JSONObject packet = redPacket(str("hid"));
        if (device == null || device.isEmpty()) return o("success", false, "message", "无法识别设备，领取失败");
        if (s.claimedDevices.contains(device)) return o("success", false, "message", "该设备已领取过" + packet.getString("hname"));
        for (Voucher v : s.vouchers(a.userId)) {
            if (v.hid.equals(packet.getString("hid"))) return o("success", false, "message", "您已领取过" + packet.getString("hname"));
        }
        long now = System.currentTimeMillis();
        s.newVoucher(a.userId, packet, now, now + packet.getLongValue("days") * State.DAY);
        s.claimedDevices.add(device);
        return o("success", true, "message", "领取成功");
    }

    JSONObject redPacket(String hid) {
        JSONArray packets = s.data.getJSONArray("redPackets");
        for (Object p : packets) if (((JSONObject) p).getString("hid").equals(hid)) return (JSONObject) p;
        return packets.getJSONObject(0);
    }

    Object deviceInfo() {
        Account a = optionalUser();
        String device = str("deviceId");
        if (device != null) {
            s.devices.put(device, o("clientId", str("clientId"), "mac", str("mac"), "app", str("app"),
                    "userId", a == null ? null : a.userId, "time", System.currentTimeMillis()));
        }
        boolean can = device != null && !s.claimedDevices.contains(device);
        if (can && a != null) {
            // redPacket(null) matches no hid and so gives the first seeded packet; a device or
            // account that already holds it cannot receive.
            for (Voucher v : s.vouchers(a.userId)) if (v.hid.equals(redPacket(null).getString("hid"))) can = false;
        }
        return o("canRecive", String.valueOf(can));
    }

    Object activity() {
        JSONObject p = redPacket(null);
        return o("hname", p.getString("hname"), "denominationApp", p.getDoubleValue("amount"));
    }

    // ---- lobby, games, version ----

    Object apkVersion() {
        JSONObject v = s.data.getJSONObject("version");
        String asked = str("version");
        // Forced when the asked version is below minVersion. compareVersions compares numeric
        // parts, so 1.2 is below 1.10 (2 < 10), and a missing or non-numeric part counts as 0.
        boolean forced = asked != null && compareVersions(asked, v.getString("minVersion")) < 0;
        return o("version", v.getString("version"), "apkFile", origin + "/files/" + v.getString("apk"),
                "forced", forced ? "1" : "0", "versionNote", v.getString("versionNote"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    Object index() {
        JSONArray banners = new JSONArray();
        int n = 0;
        for (Object b : s.data.getJSONArray("banners")) {
            JSONObject link = ((JSONObject) b).clone();
            JSONObject g = game(link.getString("game"));
            // The link is this entry with the game's name and picture URL added, sent as Base64 of
            // its JSON.
            if (g != null) link.fluentPut("name", g.getString("name")).put("game_url", pic(g.getString("id")));
            String json = link.toJSONString();
            banners.add(o("imgUrl", origin + "/img/banner" + ++n + ".png",
                    "link", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))));
        }
        JSONArray hot = new JSONArray();
        for (Object g : s.data.getJSONArray("games")) if (((JSONObject) g).getBooleanValue("hot")) hot.add(gameJson((JSONObject) g));
        return o("banner", banners, "games", hot);
    }

    Object historyCharge() {
        Account a = user();
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<String>();
        for (Order o : newestFirst(a)) {
            if (o.gameId != null && !"CANCELLED".equals(o.state) && !seen.contains(o.gameId)) {
                seen.add(o.gameId);
                list.add(gameJson(game(o.gameId)));
            }
        }
        return list;
    }

    JSONArray games(String type, String key) {
        JSONArray list = new JSONArray();
        for (Object o : s.data.getJSONArray("games")) {
            JSONObject g = (JSONObject) o;
            if (type != null && !type.equals(g.getString("type"))) continue;
            if (key != null && !key.trim().isEmpty() && !g.getString("name").toLowerCase().contains(key.trim().toLowerCase())
                    && !g.getString("px").equalsIgnoreCase(key.trim())) continue;
            list.add(gameJson(g));
        }
        return list;
    }

    JSONObject gameJson(JSONObject g) {
        double low = 10;
        // The game's discount is its lowest face discount in tenths, starting from 10 so a game
        // without faces shows 10; e.g. price 9.5 for face 10 gives 9.5.
        for (JSONObject f : faces(g.getString("id"), null)) low = Math.min(low, discountOf(f));
        return o("id", g.getString("id"), "name", g.getString("name"), "px", g.getString("px"), "discount", num(low),
                "enabled", !Boolean.FALSE.equals(g.getBoolean("enabled")), "pic_url", pic(g.getString("id")),
                "mobileGameType", g.getString("type"), "is_hot", g.getBooleanValue("hot"));
    }

    JSONObject game(String id) {
        for (Object g : s.data.getJSONArray("games")) if (((JSONObject) g).getString("id").equals(id)) return (JSONObject) g;
        return null;
    }

    String pic(String id) {
        return origin + "/img/" + id + ".png";
    }

    Object firstRechargeGoods() {
        String name = str("gameName");
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (JSONObject f : faces(null, "100136")) {
            JSONObject g = game(f.getString("game"));
            if (name == null || g.getString("name").contains(name)) all.add(goodsJson(f).fluentPut("storeName", store(f.getString("store")).getString("storeName")));
        }
        return o("goodsList", page(all, parseInt(str("page")), 10), "total", String.valueOf(all.size()));
    }

    Object goodsInfo() {
        JSONObject g = s.goods.get(body.getLongValue("goodsId"));
        if (g == null) throw new ApiError("GOODS_NOT_EXIST", "商品不存在或已下架");
        return goodsJson(g);
    }

    // ---- goods: stores, faces, discounts, carriers, districts, order form ----

    Object stores() {
        JSONArray list = new JSONArray();
        String gt = str("gtId") == null ? "100136" : str("gtId");
        for (Object o : s.data.getJSONArray("stores")) {
            JSONObject st = (JSONObject) o;
            if (!st.getString("gameId").equals(str("gameId"))) continue;
            List<JSONObject> first = faces(st.getString("gameId"), gt, st.getString("userId"), null);
            if (first.isEmpty()) continue;
            List<JSONObject> more = faces(st.getString("gameId"), "100137", st.getString("userId"), null);
            list.add(o("storeId", st.getString("storeId"), "userId", st.getString("userId"), "storeName", st.getString("storeName"),
                    "logoImgUrl", pic(st.getString("storeId")), "sc", num(lowest(first)), "scd", more.isEmpty() ? "10" : num(lowest(more))));
        }
        return list;
    }

    Object fetchAccount() {
        if (str("orderId") != null) {
            Order order = order(user());
            if (!"100136".equals(order.gtId) || order.firstNo == null) throw new ApiError("NOT_DELIVERED", "订单尚未发货");
            return o("game_id", order.gameId, "game_account", order.firstNo, "firstNo", order.firstNo, "pwd", order.pwd);
        }
        JSONObject g = s.gameAccount(str("gameId"), str("account"));
        if (g == null) throw new ApiError("NOT_FIND", "未找到该游戏账号");
        JSONObject st = store(g.getString("store"));
        String carrier = st != null ? st.getString("carrierId") : g.getString("carrier");
        return o("game_id", g.getString("game"), "game_account", g.getString("account"),
                "sellerId", st == null ? null : st.getString("userId"), "carrier_id", carrier, "operatorsid", carrier,
                "operatorsname", st != null ? st.getString("storeName") : carrierName(carrier),
                "tradeType", st == null ? "" : st.getString("tradeType"), "password", g.getString("password"),
                "rolename", g.getString("rolename"), "groupid", g.getString("groupid"), "groupname", g.getString("groupname"),
                "serverid", g.getString("serverid"), "servername", g.getString("servername"),
                "buyerphone", g.getString("buyerphone"), "buyerqq", g.getString("buyerqq"));
    }

    Object fetchAttach() {
        JSONArray list = new JSONArray();
        for (JSONObject f : requestedFaces()) list.add(faceJson(f));
        return list;
    }

    /** Faces of gameId and gtId, narrowed by salerId and carrierId when given; continued charge needs a seller. */
    List<JSONObject> requestedFaces() {
        String saler = str("salerId");
        // Without a seller no continued-charge face is returned, so discount then answers
        // DISCOUNT_NOT_EXSIST.
        if ("100137".equals(str("gtId")) && (saler == null || saler.isEmpty())) return new ArrayList<JSONObject>();
        return faces(str("gameId"), str("gtId"), saler, str("carrierId"));
    }

    Object discount() {
        List<JSONObject> list = requestedFaces();
        if (list.isEmpty()) throw new Answer("DISCOUNT_NOT_EXSIST", "暂无折扣", o());
        return o("discount", num(lowest(list)));
    }

    Object carriers() {
        JSONArray list = new JSONArray();
        List<JSONObject> faces = faces(str("gameId"), str("gtId"));
        for (Object o : s.data.getJSONArray("carriers")) {
            String id = ((JSONObject) o).getString("carrierId");
            for (JSONObject f : faces) {
                if (id.equals(carrierOf(f))) {
                    list.add(o("carrierId", id, "carrierName", carrierName(id)));
                    break;
                }
            }
        }
        return list;
    }

    Object districtService() {
        JSONArray groups = new JSONArray();
        JSONArray seeded = s.data.getJSONObject("districts").getJSONArray(str("gameId"));
        for (Object o : seeded == null ? new JSONArray() : seeded) {
            JSONObject d = (JSONObject) o;
            JSONArray servers = new JSONArray();
            for (Object sv : d.getJSONArray("servers")) {
                servers.add(o("serverid", ((JSONArray) sv).getString(0), "servername", ((JSONArray) sv).getString(1)));
            }
            groups.add(o("groupid", d.getString("groupid"), "groupname", d.getString("groupname"), "servers", servers));
        }
        String carrier = str("carrierId");
        return o("carriers", new JSONArray(Collections.<Object>singletonList(
                o("carrierId", carrier, "carrierName", carrierName(carrier), "groups", groups))));
    }

    Object gamePros() {
        String type = str("item_type");
        JSONArray seeded = s.data.getJSONObject("props").getJSONArray(type);
        if (seeded == null) seeded = s.data.getJSONObject("props").getJSONArray("100131");
        boolean districts = s.data.getJSONObject("districts").containsKey(str("game_id"));
        JSONArray props = new JSONArray();
        for (Object o : seeded) {
            JSONArray p = (JSONArray) o;
            if (!districts && "gamegroup".equals(p.getString(0))) continue;
            props.add(o("prop_code", p.getString(0), "prop_name", p.getString(1), "element_type", p.getString(2),
                    "prop_desc", p.getString(3), "item_type", type));
        }
        return o("props", props);
    }

    List<JSONObject> faces(String gameId, String gtId) {
        return faces(gameId, gtId, null, null);
    }

    List<JSONObject> faces(String gameId, String gtId, String saler, String carrier) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject f : s.goods.values()) {
            // Goods without a game, such as the generated phone-bill and QQ goods, never match
            // here, even when gameId is null.
            if (f.getString("game") == null || gameId != null && !gameId.equals(f.getString("game"))) continue;
            if (gtId != null && !gtId.equals(f.getString("gt"))) continue;
            if (saler != null && !saler.isEmpty() && !saler.equals(salerOf(f))) continue;
            if (carrier != null && !carrier.isEmpty() && !carrier.equals(carrierOf(f))) continue;
            list.add(f);
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("face"), b.getDoubleValue("face"));
            }
        });
        return list;
    }

    JSONObject store(String id) {
        for (Object o : s.data.getJSONArray("stores")) if (((JSONObject) o).getString("storeId").equals(id)) return (JSONObject) o;
        return null;
    }

    String salerOf(JSONObject f) {
        JSONObject st = store(f.getString("store"));
        return st != null ? st.getString("userId") : f.getString("seller");
    }

    String carrierOf(JSONObject f) {
        JSONObject st = store(f.getString("store"));
        return st != null ? st.getString("carrierId") : f.getString("carrier");
    }

    String carrierName(String id) {
        for (Object o : s.data.getJSONArray("carriers")) {
            if (((JSONObject) o).getString("carrierId").equals(id)) return ((JSONObject) o).getString("carrierName");
        }
        return "";
    }

    static double discountOf(JSONObject f) {
        return State.round2(f.getDoubleValue("price") / f.getDoubleValue("face") * 10);
    }

    static double lowest(List<JSONObject> faces) {
        double low = 10;
        for (JSONObject f : faces) low = Math.min(low, discountOf(f));
        return low;
    }

    static String priceId(JSONObject f) {
        return "P" + num(f.getDoubleValue("face"));
    }

    JSONObject faceJson(JSONObject f) {
        String carrier = carrierOf(f), saler = salerOf(f);
        return o("goodsid", f.getLong("id"), "title", f.getString("title"), "price", f.getDoubleValue("price"),
                "facePrice", f.getDoubleValue("face"), "discount", discountOf(f), "priceId", priceId(f),
                "carrierid", carrier, "carriername", carrierName(carrier), "salerId", saler, "salerid", saler,
                "gameId", f.getString("game"), "gtid", f.getString("gt"), "buylimit", f.getIntValue("limit"));
    }

    JSONObject goodsJson(JSONObject f) {
        JSONObject g = game(f.getString("game"));
        String carrier = carrierOf(f);
        return o("goodsId", f.getLong("id"), "goodsName", f.getString("title"), "title", f.getString("title"),
                "price", f.getDoubleValue("price"), "gtId", f.getString("gt"), "gameId", f.getString("game"),
                "gameName", g == null ? null : g.getString("name"), "carrierId", carrier,
                "carrierName", carrier == null ? null : carrierName(carrier),
                "facePrice", f.containsKey("face") ? f.getDoubleValue("face") : null,
                "faceValue", f.containsKey("face") ? num(f.getDoubleValue("face")) : null,
                "discount", g == null ? null : discountOf(f), "priceId", g == null ? null : priceId(f),
                "stock", f.getIntValue("limit") > 0 ? f.getIntValue("limit") : 99,
                "queryFlags", o("flag6", f.getBooleanValue("top")));
    }

    Object appleGoods() {
        List<JSONObject> list = faces(str("gameId"), str("gtId") == null ? "100106" : str("gtId"), null, str("carrierId"));
        String priceIds = str("priceIds");
        if (priceIds != null && !priceIds.isEmpty()) {
            List<String> wanted = Arrays.asList(priceIds.split(","));
            for (int i = list.size() - 1; i >= 0; i--) if (!wanted.contains(priceId(list.get(i)))) list.remove(i);
        }
        final String field = "discount".equals(str("sortField")) ? "discount" : "price";
        final boolean desc = "desc".equalsIgnoreCase(str("sortFlag")) || "1".equals(str("sortFlag"));
        final boolean top = "true".equals(str("flagTop"));
        Collections.sort(list, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                if (top && a.getBooleanValue("top") != b.getBooleanValue("top")) return a.getBooleanValue("top") ? -1 : 1;
                double x = "price".equals(field) ? a.getDoubleValue("price") : discountOf(a);
                double y = "price".equals(field) ? b.getDoubleValue("price") : discountOf(b);
                return desc ? Double.compare(y, x) : Double.compare(x, y);
            }
        });
        JSONArray goods = new JSONArray();
        for (Object f : page(list, parseInt(str("page")), parseInt(str("pageSize")))) goods.add(goodsJson((JSONObject) f));
        return o("list", goods, "totalCount", list.size());
    }

    Object convenientService() {
        JSONArray qq = new JSONArray(), hf = new JSONArray();
        for (JSONObject g : s.goods.values()) {
            if ("100126".equals(g.getString("gt"))) qq.add(goodsJson(g));
            if ("100129".equals(g.getString("gt"))) hf.add(goodsJson(g));
        }
        return o("QQ", qq, "HF", hf);
    }

    /** Area and carrier of a phone number by its longest known prefix, or "" when unknown. */
    String city(String phone) {
        String best = "";
        int len = 0;
        for (Map.Entry<String, Object> e : s.data.getJSONObject("cities").entrySet()) {
            for (Object p : (JSONArray) e.getValue()) {
                String prefix = (String) p;
                if (phone != null && phone.startsWith(prefix) && prefix.length() > len) {
                    best = e.getKey();
                    len = prefix.length();
                }
            }
        }
        return best;
    }

    // ---- orders and paying ----

    Object generateOrder() {
        Account a = user();
        JSONObject g = s.goods.get(body.getLongValue("goods_id"));
        if (g == null) throw new ApiError("GOODS_NOT_EXIST", "商品不存在或已下架");
        int qty = body.getIntValue("goods_stock"), limit = g.getIntValue("limit");
        if (qty < 1) throw new ApiError("PARAM_ERROR", "购买数量不正确");
        if (limit > 0 && qty > limit) throw new ApiError("PARAM_ERROR", "超出限购数量（" + limit + "件）");
        String gt = g.getString("gt"), gameId = g.getString("game");
        if (gameId != null && str("game_id") != null && !gameId.equals(str("game_id"))) throw new ApiError("PARAM_ERROR", "商品与游戏不符");
        JSONObject d = body.getJSONObject("order_detail");
        if (d == null) d = new JSONObject();
        String account = d.getString("game_account");
        if (account == null || account.isEmpty()) account = str("buyer_account");
        if ("100129".equals(gt)) {
            if (account == null || !account.matches("1\\d{10}")) throw new ApiError("PARAM_ERROR", "请输入正确的手机号");
            // The carrier word found for the number's prefix must appear in the goods title, so a
            // number whose prefix maps to 移动 cannot buy a 联通 face.
            String c = city(account), word = c.contains("移动") ? "移动" : c.contains("联通") ? "联通" : c.contains("电信") ? "电信" : null;
            if (word == null || !g.getString("title").contains(word)) throw new ApiError("PARAM_ERROR", "充值号码与所选运营商不符");
        } else if ("100126".equals(gt)) {
            if (account == null || !account.matches("[1-9]\\d{4,10}")) throw new ApiError("PARAM_ERROR", "请输入正确的QQ号");
        } else if (!"100136".equals(gt) && (account == null || account.isEmpty())) {
            throw new ApiError("PARAM_ERROR", "请输入游戏账号");
        }
        Order o = new Order();
        o.billid = s.newBillId();
        o.userId = a.userId;
        o.gtId = gt;
        o.gameId = gameId;
        o.goodsId = g.getString("id");
        o.title = g.getString("title");
        o.storeId = g.getString("store");
        o.carrierId = gameId == null ? null : carrierOf(g);
        o.account = "100136".equals(gt) ? null : account;
        o.gamePwd = d.getString("game_pwd") != null ? d.getString("game_pwd") : str("game_pwd");
        o.rolename = d.getString("game_role_name");
        o.groupid = d.getString("group_id");
        o.groupname = d.getString("group_name");
        o.serverid = d.getString("server_id");
        o.servername = d.getString("server_name");
        o.buyerPhone = str("buyer_phone");
        o.buyerQq = str("buyer_qq");
        o.idCard = str("idCard");
        o.idName = str("idName");
        o.qty = qty;
        o.unit = State.cents(g.getDoubleValue("price"));
        o.total = o.unit * qty;
        o.state = "WAITING_TO_PAY";
        o.created = System.currentTimeMillis();
        s.orders.put(o.billid, o);
        return orderJson(o);
    }

    JSONObject orderJson(Order o) {
        JSONObject g = game(o.gameId);
        return o("billid", o.billid, "orderId", o.billid, "title", o.title, "billTitle", o.title, "state", o.state, "gtId", o.gtId,
                "billCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.created)),
                "billMoney", yuan(o.total), "goodsPerPrice", yuan(o.unit), "billPurchaseNum", o.qty, "goodsId", o.goodsId,
                "gameId", o.gameId, "gameName", g == null ? GT_NAMES.get(o.gtId) : g.getString("name"),
                "picUrl", g == null ? "" : pic(o.gameId), "groupname", o.groupname, "servername", o.servername,
                "serviceqq", "PROCESSING".equals(o.state) || "DELIVERED".equals(o.state) || "FINISHED".equals(o.state)
                        ? service(o).getString("kfqq") : "",
                "propertyValue", g != null && g.containsKey("download") ? origin + "/files/" + g.getString("download") : "",
                "cancelReason", o.cancelReason);
    }

    /** The customer service that looks after the order. */
    JSONObject service(Order o) {
        JSONArray services = s.data.getJSONArray("services");
        // Picked by the bill id's hash, so one order always gets the same service.
        return services.getJSONObject(Math.abs(o.billid.hashCode() % services.size()));
    }

    Order order(Account a) {
        Order o = s.order(str("orderId"));
        if (o == null || !o.userId.equals(a.userId)) throw new ApiError("ORDER_NOT_EXIST", "订单不存在");
        return o;
    }

    /**
     * Pays an order from the balance and a voucher (checked by pay password, SMS code or security
     * answer), or leaves it waiting for a third-party share answered with a pay token.
     */
    Object pay() {
        Account a = user();
        Order o = order(a);
        if (!"WAITING_TO_PAY".equals(o.state)) throw new ApiError("ORDER_STATE_ERROR", "订单已" + ("CANCELLED".equals(o.state) ? "取消" : "支付"));
        String way = str("payWay");
        if (!Arrays.asList("1", "9007", "9008").contains(way)) throw new ApiError("PARAM_ERROR", "请选择支付方式");
        Voucher v = null;
        String key = str("vouchersId");
        if (key != null && !key.isEmpty() && !"0".equals(key)) {
            for (Voucher x : s.vouchers(a.userId)) if (String.valueOf(x.key).equals(key)) v = x;
            if (v == null || !s.usable(v, o)) throw new ApiError("VOUCHER_ERROR", "代金券不可用");
        }
        // The voucher comes off the total, never below 0, and balance plus the third-party share
        // must match exactly. For example, a total of 10000 cents with a 500 voucher leaves 9500,
        // which useBalance 20.00 and amountYuan 75.00 meet.
        long due = Math.max(0, o.total - (v == null ? 0 : v.amount));
        long third = way.equals("1") ? 0 : State.cents(body.getDoubleValue("amountYuan"));
        // Without amountYuan, amount is read as cents already.
        if (third == 0 && !way.equals("1")) third = Math.round(body.getDoubleValue("amount"));
        long balance = State.cents(body.getDoubleValue("useBalance"));
        if (balance + third != due) throw new ApiError("AMOUNT_ERROR", "支付金额不正确");
        // Identity is checked only when balance or a voucher is spent; a payment made entirely by
        // the third party skips it.
        if (balance > 0 || v != null) {
            String valid = str("validWay");
            if ("transactionpass".equals(valid)) {
                if (a.payPass == null || !State.md5(a.payPass.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(str("transactionPass"))) {
                    throw new ApiError("PAY_PASSWORD_ERROR", "支付密码错误");
                }
            } else if ("mobilenum".equals(valid)) {
                if (!s.takeCode(a.phone, str("verificationCode"), true, "payCode")) throw new ApiError("CODE_ERROR", "验证码错误或已过期");
            } else if ("safetyproblem".equals(valid)) {
                if (a.safetyAnswer == null || !a.safetyAnswer.equals(str("safetyAnswer"))) throw new ApiError("SAFETY_ERROR", "密保答案错误");
            } else {
                throw new ApiError("VALIDATE_ERROR", "请验证身份");
            }
            if (a.balance < balance) throw new ApiError("BALANCE_NOT_ENOUGH", "余额不足");
        }
        // Nothing in this server ever settles a third-party share, so such an order stays
        // WAITING_TO_PAY until refresh cancels it after the pay window.
        if (third == 0) {
            s.settle(o, a, balance, v);
            return o();
        }
        // A new token replaces any earlier one for the order, so payToken knows only the latest.
        String old = s.payToken(o.billid);
        if (old != null) s.payments.remove(old);
        Payment p = new Payment();
        p.token = "PT" + o.billid + s.digits(6);
        p.billid = o.billid;
        s.payments.put(p.token, p);
        return o("prePayId", p.token, "data", "out_trade_no=" + o.billid + "&total_amount=" + yuan(third) + "&pay_token=" + p.token);
    }

    Object myOrders() {
        Account a = user();
        String status = str("status");
        // Tab 3 matches both DELIVERED and FINISHED through contains on the joined string; tab 0,
        // a missing status or one out of range lists all orders.
        String[] states = {null, "WAITING_TO_PAY", "PROCESSING", "DELIVERED FINISHED", "CANCELLED"};
        int tab = parseInt(status);
        List<Order> list = new ArrayList<Order>();
        for (Order o : newestFirst(a)) if (tab <= 0 || tab >= states.length || states[tab].contains(o.state)) list.add(o);
        JSONArray orders = new JSONArray();
        for (Object o : page(list, parseInt(str("page")), parseInt(str("pageSize")))) orders.add(orderJson((Order) o));
        return o("sysTime", System.currentTimeMillis(), "total", list.size(), "orders", orders);
    }

    List<Order> newestFirst(Account a) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : s.orders.values()) {
            if (o.userId.equals(a.userId)) {
                s.refresh(o);
                // Orders are kept in creation order, so inserting each at the front gives newest
                // first; reading them here also applies refresh.
                list.add(0, o);
            }
        }
        return list;
    }

    Object orderStatus() {
        Order o = order(user());
        // Only a DELIVERED order whose status the client echoes back can be confirmed, so a stale
        // screen gets ORDER_STATE_ERROR.
        if (!"DELIVERED".equals(o.state) || !o.state.equals(str("status"))) throw new ApiError("ORDER_STATE_ERROR", "订单状态已变更，请刷新");
        if (!"100131".equals(o.gtId) && !"100106".equals(o.gtId)) throw new ApiError("ORDER_STATE_ERROR", "该订单无需确认");
        o.state = "FINISHED";
        return o();
    }

    Object buyRecord() {
        Account a = user();
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<String>();
        for (Order o : newestFirst(a)) {
            String account = o.account != null ? o.account : o.firstNo;
            if (account == null || "CANCELLED".equals(o.state) || seen.contains(o.gtId + " " + account)) continue;
            if (str("gameId") != null && !str("gameId").equals(o.gameId) || str("gtId") != null && !str("gtId").equals(o.gtId)) continue;
            seen.add(o.gtId + " " + account);
            list.add(o("gtId", o.gtId, "account", account));
        }
        return list;
    }

    Object allotCustomer() {
        JSONObject kf = service(order(user()));
        return o("kfqq", kf.getString("kfqq"), "kfname", kf.getString("kfname"));
    }

    // ---- helpers ----

    /** A code other than SUCCESS that still carries data. */
    static class Answer extends ApiError {
        final Object data;

        Answer(String code, String msg, Object data) {
            super(code, msg);
            this.data = data;
        }
    }

    /** The account of the request's token (or body userId); an unknown or missing one is a UserTokenError. */
    Account user() {
        Account a = optionalUser();
        if (a == null) throw new ApiError("UserTokenError", "请先登录");
        return a;
    }

    Account optionalUser() {
        // The token is taken as the user id itself; without one, the body's userId is used, and an
        // id that names no account fails rather than counting as logged out.
        String id = token != null && !token.isEmpty() ? token : str("userId");
        if (id == null || id.isEmpty()) return null;
        Account a = s.accounts.get(id);
        if (a == null) throw new ApiError("UserTokenError", "登录已失效，请重新登录");
        return a;
    }

    String str(String key) {
        return body.getString(key);
    }

    String need(String key, String msg) {
        String v = str(key);
        if (v == null || v.isEmpty()) throw new ApiError("PARAM_ERROR", msg);
        return v;
    }

    String phone(String key) {
        String v = str(key);
        if (v == null || !v.matches("1\\d{10}")) throw new ApiError("PARAM_ERROR", "请输入正确的手机号");
        return v;
    }

    /**
     * Null or non-numeric text gives 0, which page and myOrders read as their defaults.
     */
    static int parseInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Page n (from 1; 0 counts as 1) of the list; size 0 means 10. */
    static List<?> page(List<?> list, int n, int size) {
        if (size <= 0) size = 10;
        // E.g. page 2 of size 10 on 15 items gives items 10 to 14; a page past the end is empty.
        int from = Math.min(list.size(), (Math.max(n, 1) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static String yuan(long cents) {
        // Cents to a two-decimal string: 1234 gives 12.34.
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static String num(double d) {
        // Two decimals with trailing zeros dropped: 9.50 gives 9.5 and 10.0 gives 10.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A JSON object of key-value pairs; null values are left out, as the app's fastjson does. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.put((String) kv[i], kv[i + 1]);
        return j;
    }
}
