package com.privoto.android.seeo.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.wxapi.WXEntryActivity;
import com.privoto.stubs.server.State;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valsavel.salvage.tools.ToastUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs 25, 28-35 (jobs-and-api.md §2 E), driven through the screens against the stubs server.
 */
public class AccountJobsTest extends AppTestCase {

    private static final String USER = "13800138000", PASSWORD = "abc12345";

    @Test
    public void summaryAndPasswordLogin() throws Exception { // jobs 25, 28
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        TextView name = main.findViewById(R.id.app_name);
        assertEquals("登录", text(main, R.id.app_name));
        name.performClick();
        LoginActivity login = (LoginActivity) open(next());
        type(login, R.id.login_account, USER);
        type(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_submit);
        waitUntil("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(CacheManager.getInstance().getLogin().isLogin());
        // UPDATE_ACCOUNT_INFO makes tab 3 load /api/user_info
        waitUntil("account info", () -> !"/".equals(text(main, R.id.home_forth_balance)));
        assertEquals("200.00", text(main, R.id.home_forth_balance));
        assertEquals("3", text(main, R.id.home_forth_gift));
        assertEquals(server.state().account("U1001").nickName, text(main, R.id.app_name));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndFiveADayAreLocal() throws Exception { // job 28
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, USER);
        type(login, R.id.login_password, "wrong-pass");
        for (int i = 0; i < 5; i++) {
            submitLogin(login);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        }
        type(login, R.id.login_password, PASSWORD);
        submitLogin(login);
        assertEquals("密码错误次数过多，请明天再试～", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
        // the limit is per user name
        type(login, R.id.login_account, "13900139000");
        type(login, R.id.login_password, "nope12345");
        submitLogin(login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginBindsAPhone() throws Exception { // job 29
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        quietToasts();
        click(login, R.id.login_weixin);
        // no WeChat here: the SDK refuses, so its answer is delivered as WeChat delivers it
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        controller.pause();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAuthAnswer("WX-NEW-USER")).setup().get();
        assertTrue(entry.isFinishing());
        controller.resume();
        Intent bindNumber = waitForNext();
        Activity number = open(bindNumber);
        type(number, R.id.bind_mobile_phone, "13700137000");
        slide(number);
        Intent bindCode = waitForNext();
        Activity code = open(bindCode);
        waitUntil("sms", () -> server.state().smsCode("13700137000", "register") != null);
        quietToasts();
        type(code, R.id.bind_mobile_code, "12345");
        click(code, R.id.bind_mobile_button);
        assertEquals(login.getString(R.string.toast_6_code), ShadowToast.getTextOfLatestToast());
        type(code, R.id.bind_mobile_code, server.state().smsCode("13700137000", "register"));
        click(code, R.id.bind_mobile_button);
        waitUntil("bound", code::isFinishing);
        shadowOf(number).receiveResult(bindCode, shadowOf(code).getResultCode(), null);
        assertTrue(number.isFinishing());
        shadowOf(login).receiveResult(bindNumber, shadowOf(number).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertTrue(CacheManager.getInstance().getLogin().isLogin());
        String userId = CacheManager.getInstance().getLogin().getUserId();
        assertEquals("13700137000", server.state().account(userId).phone);
        assertNotNull(server.state().account(userId).openId);
    }

    @Test
    public void registerThenLogIn() throws Exception { // job 30
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_register);
        Intent checkIntent = next();
        Activity check = open(checkIntent);
        type(check, R.id.username, USER);
        quietToasts();
        slide(check);
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        type(check, R.id.username, "13600136000");
        waitUntil("slider reset", () -> slider(check).isEnabled() && slider(check).getProgress() == 0);
        slide(check);
        Intent registerIntent = waitForNext();
        Activity register = open(registerIntent);
        waitUntil("sms", () -> server.state().smsCode("13600136000", "register") != null);
        type(register, R.id.register_code, server.state().smsCode("13600136000", "register"));
        type(register, R.id.register_password, "newpass1");
        click(register, R.id.register_button);
        waitUntil("registered", register::isFinishing);
        shadowOf(check).receiveResult(registerIntent, shadowOf(register).getResultCode(), null);
        assertTrue(check.isFinishing());
        shadowOf(login).receiveResult(checkIntent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13600136000", CacheManager.getInstance().getLogin().getUserName());
        assertTrue(CacheManager.getInstance().getLogin().isLogin());
        logInWith("13600136000", "newpass1");
    }

    @Test
    public void forgotPassword() throws Exception { // job 31
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forget_password);
        Activity find = open(next());
        type(find, R.id.find_password_username, USER);
        click(find, R.id.find_password_get_code);
        waitUntil("sms", () -> server.state().smsCode(USER, "resetPassword") != null);
        String code = server.state().smsCode(USER, "resetPassword");
        type(find, R.id.find_password_code, code.equals("000000") ? "111111" : "000000");
        quietToasts();
        click(find, R.id.find_password_button);
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        type(find, R.id.find_password_code, code);
        click(find, R.id.find_password_button);
        waitUntil("verified", find::isFinishing);
        Activity reset = open(next());
        type(reset, R.id.reset_password, "fresh777");
        type(reset, R.id.reset_password_confirm, "fresh777");
        click(reset, R.id.reset_password_submit);
        quietToasts();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_complete).performClick();
        waitUntil("reset", reset::isFinishing);
        assertEquals(reset.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        logInWith(USER, "fresh777");
        assertEquals("用户名或密码错误", loginFails(USER, PASSWORD));
    }

    // ---- helpers ----

    /** Logs in through LoginActivity and checks that it succeeds. */
    private void logInWith(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, user);
        type(login, R.id.login_password, password);
        click(login, R.id.login_submit);
        waitUntil("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** The toast of a login that does not go through. */
    private String loginFails(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_account, user);
        type(login, R.id.login_password, password);
        submitLogin(login);
        assertFalse(login.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private void submitLogin(LoginActivity login) throws Exception {
        quietToasts();
        click(login, R.id.login_submit);
        waitUntil("login answer", () -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
    }

    /** WeChat's answer to SendAuth as its app sends it to <package>.wxapi.WXEntryActivity. */
    private static Intent weChatAuthAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
    }

    /** Drags the slide-to-unlock thumb from the left end to the right end. */
    private static void slide(Activity activity) {
        View bar = slider(activity);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    private static android.widget.SeekBar slider(Activity activity) {
        return activity.findViewById(R.id.slider_seekbar);
    }

    private static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static Intent waitForNext() throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil("next screen", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void quietToasts() throws Exception {
        ShadowToast.reset();
        setStatic(ToastUtil.class, "lastToastTime", 0L);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
