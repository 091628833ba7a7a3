/*
 * Drives the account screens end to end under Robolectric against the stubs server, and asserts
 * both what the screens show and what the server's state holds afterwards. Each test builds its
 * first activity, types into fields and clicks through the private helpers, follows each launched
 * screen with next, and hands finished screens' results back with returnTo. Answers from the
 * server arrive asynchronously, so the tests poll with waitUntil on a visible change: a screen
 * finishing, a label leaving its placeholder, or a toast appearing. Login state is read from the
 * CacheManager singleton. SMS codes are read from the server state by phone and purpose, so a test
 * can type the right code without a real message.
 */
package com.privoto.android.seeo.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.AppTestCase;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.register.RegisterActivity;
import com.privoto.android.seeo.ui.activity.register.RegisterCheckActivity;
import com.privoto.android.seeo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valsavel.salvage.activity.SimpleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25 and 28-35, through the screens against the stubs server: the account tab's summary, logging
 * in by password (with the local limit of five failures a day) and by WeChat, registering, a
 * forgotten password, the account-security screens (login password, bound phone, pay password) and
 * logging out.
 */
public class AccountJobsTest extends AppTestCase {

    /**
     * Starts logged out, where tab 3's name label holds the login prompt and tapping it opens
     * LoginActivity. After a correct password that screen finishes with RESULT_OK, and the tab
     * fills in the balance, gift count and nickname of the seed account.
     */
    @Test
    public void summaryAndPasswordLogin() throws Exception { // jobs 25, 28
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        assertEquals("登录", text(main, R.id.app_name));
        main.findViewById(R.id.app_name).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        enter(login, R.id.login_account, USER);
        enter(login, R.id.login_password, PASSWORD);
        click(login, R.id.login_submit);
        // The login answer arrives asynchronously, so the result-code and cache checks wait until
        // the screen has closed itself.
        waitUntil("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(CacheManager.getInstance().getLogin().isLogin());
        // UPDATE_ACCOUNT_INFO makes tab 3 load /api/user_info
        waitUntil("account info", () -> !"/".equals(text(main, R.id.home_forth_balance)));
        assertEquals("200.00", text(main, R.id.home_forth_balance));
        assertEquals("3", text(main, R.id.home_forth_gift));
        assertEquals(server.state().account("U1001").nickName, text(main, R.id.app_name));
    }

    /**
     * Each of five wrong attempts gets the server's message. The sixth is refused with the
     * too-many-tries text even though its password is right, so the screen stays open and nothing
     * is cached. A different user name still reaches the server.
     */
    @Test
    public void wrongPasswordShowsServerMessageAndFiveADayAreLocal() throws Exception { // job 28
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enter(login, R.id.login_account, USER);
        enter(login, R.id.login_password, "wrong-pass");
        // i runs from 0 to 4, so exactly five failures are recorded before the correct password
        // goes in on the sixth try.
        for (int i = 0; i < 5; i++) {
            submitLogin(login);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        }
        enter(login, R.id.login_password, PASSWORD);
        submitLogin(login);
        assertEquals("密码错误次数过多，请明天再试～", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
        // the limit is per user name
        enter(login, R.id.login_account, "13900139000");
        enter(login, R.id.login_password, "nope12345");
        submitLogin(login);
        // The other number's wrong password gets the server's own message rather than the limit
        // text, because no failures are counted against that name.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A WeChat code that does not log straight in leads to the bind-phone screens: first a number,
     * then a code. A five-digit code is refused before the register code sent to that phone binds
     * it to the new account.
     */
    @Test
    public void weChatLoginBindsAPhone() throws Exception { // job 29
        LoginActivity login = signInWithWeChat("WX-NEW-USER");
        Activity number = next(login, SimpleActivity.class);
        enter(number, R.id.bind_mobile_phone, "13700137000");
        // This screen has no submit button; dragging the slider end to end is what sends the
        // number.
        slide(number);
        Activity code = next(number, SimpleActivity.class);
        waitUntil("the code sent", () -> !code.findViewById(R.id.bind_mobile_get_code).isEnabled()); // its answer is in
        quietToasts();
        // The refusal below is asserted right after the click with no wait, so this five-digit
        // code is rejected on the device before any request is made.
        enter(code, R.id.bind_mobile_code, "12345");
        click(code, R.id.bind_mobile_button);
        assertEquals(login.getString(R.string.toast_6_code), ShadowToast.getTextOfLatestToast());
        // The correct code is read from server state under this phone and the register purpose.
        enter(code, R.id.bind_mobile_code, server.state().smsCode("13700137000", "register"));
        click(code, R.id.bind_mobile_button);
        waitUntil("bound", code::isFinishing);
        // Results go back from the innermost screen outward, so the login screen gets its
        // RESULT_OK only after the number screen has taken the code screen's result.
        returnTo(number, code);
        returnTo(login, number);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertTrue(CacheManager.getInstance().getLogin().isLogin());
        String userId = CacheManager.getInstance().getLogin().getUserId();
        // The user id now in the cache is looked up on the server to confirm that the bind stored
        // this phone on that account.
        assertEquals("13700137000", server.state().account(userId).phone);
    }

    /**
     * A WeChat code already tied to U1002 logs in at once with no bind screens. A payment answer
     * then toasts success and leaves WXEntryActivity open. A third code tries a phone already
     * bound to another WeChat account and is refused. Using the seed user's phone instead relates
     * the sign-in to U1001, which the cache then reports.
     */
    @Test
    public void weChatBoundLogsInAtOnceAndRegisteredPhoneIsRelated() throws Exception { // job 29 branches
        LoginActivity login = signInWithWeChat("WX-DEMO-CODE");
        waitUntil("login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("U1002", CacheManager.getInstance().getLogin().getUserId());
        // WeChat's answer to a payment comes to the same screen, which tells of the success
        PayResp paid = new PayResp();
        // errCode 0 is the SDK's success code, the same value the sign-in answers use.
        paid.errCode = 0;
        // A sign-in answer finishes WXEntryActivity, but a payment answer leaves it open while the
        // toast reports the result.
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(paid)).setup().get().isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        Activity number = next(signInWithWeChat("WX-OTHER-USER"), SimpleActivity.class);
        enter(number, R.id.bind_mobile_phone, "13900139000");
        quietToasts();
        slide(number);
        // This refusal comes back from the server, so the test waits for a toast instead of
        // asserting right after the slide.
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(number.getString(R.string.phone_binded_by_weixin), ShadowToast.getTextOfLatestToast());
        enter(number, R.id.bind_mobile_phone, USER);
        // The refused slide leaves the slider moved or disabled, and slide starts its drag at the
        // left end, so the test waits until the slider is enabled and back at zero.
        waitUntil("slider reset", () -> slider(number).isEnabled() && slider(number).getProgress() == 0);
        slide(number);
        Activity code = next(number, SimpleActivity.class);
        // Because this phone already belongs to an account, the code screen is titled
        // relate_mobile, and finishing it logs in as that account.
        assertEquals(code.getString(R.string.relate_mobile), code.getTitle().toString());
        waitUntil("the code sent", () -> !code.findViewById(R.id.bind_mobile_get_code).isEnabled()); // its answer is in
        enter(code, R.id.bind_mobile_code, server.state().smsCode(USER, "register"));
        click(code, R.id.bind_mobile_button);
        waitUntil("related", code::isFinishing);
        assertEquals("U1001", CacheManager.getInstance().getLogin().getUserId());
    }

    /**
     * An already registered phone is refused and opens nothing. A new phone moves on to
     * RegisterActivity, where the SMS code and a password create the account. The login screen
     * then returns RESULT_OK with the new user cached and the password stored on the server.
     */
    @Test
    public void registerThenLogIn() throws Exception { // job 30
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_register);
        Activity check = next(login, RegisterCheckActivity.class);
        enter(check, R.id.username, USER);
        quietToasts();
        slide(check);
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
        enter(check, R.id.username, "13600136000");
        waitUntil("slider reset", () -> slider(check).isEnabled() && slider(check).getProgress() == 0);
        slide(check);
        Activity register = next(check, RegisterActivity.class);
        // No click here asks for a code, so the test waits until the server has recorded one for
        // the new phone before typing it.
        waitUntil("sms", () -> server.state().smsCode("13600136000", "register") != null);
        enter(register, R.id.register_code, server.state().smsCode("13600136000", "register"));
        enter(register, R.id.register_password, "newpass1");
        click(register, R.id.register_button);
        waitUntil("registered", register::isFinishing);
        returnTo(check, register);
        returnTo(login, check);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13600136000", CacheManager.getInstance().getLogin().getUserName());
        assertTrue(CacheManager.getInstance().getLogin().isLogin());
        assertEquals("newpass1", server.state().account(CacheManager.getInstance().getLogin().getUserId()).password);
    }

    /**
     * The test asks for a reset code and enters a wrong one, which the server refuses. The right
     * code then opens the reset screen, which takes the new password twice. A confirmation dialog
     * sends it, after which the seed account's password on the server is the new one.
     */
    @Test
    public void forgotPassword() throws Exception { // job 31
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forget_password);
        Activity find = next(login, SimpleActivity.class);
        enter(find, R.id.find_password_username, USER);
        click(find, R.id.find_password_get_code);
        waitUntil("sms", () -> server.state().smsCode(USER, "resetPassword") != null);
        String code = server.state().smsCode(USER, "resetPassword");
        // The code chosen always differs from the real one: if the server sent 000000 this enters
        // 111111, otherwise 000000, so the refusal checked below can only be the wrong-code case.
        enter(find, R.id.find_password_code, code.equals("000000") ? "111111" : "000000");
        quietToasts();
        click(find, R.id.find_password_button);
        waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        enter(find, R.id.find_password_code, code);
        click(find, R.id.find_password_button);
        waitUntil("verified", find::isFinishing);
        Activity reset = next(find, SimpleActivity.class);
        enter(reset, R.id.reset_password, "fresh777");
        enter(reset, R.id.reset_password_confirm, "fresh777");
        click(reset, R.id.reset_password_submit);
        // Toasts are cleared after the submit click but before the dialog's button, so the success
        // text checked later can only come from the confirmed reset.
        quietToasts();
        // Submitting opens a dialog; its agree_complete button is what finally sends the new
        // password.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_complete).performClick();
        waitUntil("reset", reset::isFinishing);
        assertEquals(reset.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("fresh777", server.state().account("U1001").password);
    }

    /**
     * The phone check for the resetPassword purpose comes first, and the check screen then opens
     * the screen where the new login password is entered.
     */
    @Test
    public void changeLoginPassword() throws Exception { // job 32
        MainActivity main = loggedInMain();
        Activity update = next(verifyPhone(main, R.id.account_security_modify_password_parent, "resetPassword"), SimpleActivity.class);
        enter(update, R.id.update_login_password, "changed88");
        click(update, R.id.update_login_password_submit);
        waitUntil("changed", update::isFinishing);
        assertEquals("changed88", server.state().account("U1001").password);
    }

    /**
     * After the phone check for changePhone, a ten-digit number is refused on the device with
     * phone_number_11, while an eleven-digit one gets a bindPhone code. Submitting that code moves
     * the account to the new number, and the security screen shows it masked when reopened.
     */
    @Test
    public void changeBoundPhone() throws Exception { // job 33
        MainActivity main = loggedInMain();
        Activity bind = next(verifyPhone(main, R.id.account_security_bind_change_parent, "changePhone"), SimpleActivity.class);
        enter(bind, R.id.bind_mobile_phone_number, "1350013500");
        quietToasts();
        click(bind, R.id.bind_mobile_get_code);
        assertEquals(bind.getString(R.string.phone_number_11), ShadowToast.getTextOfLatestToast());
        enter(bind, R.id.bind_mobile_phone_number, "13500135000");
        click(bind, R.id.bind_mobile_get_code);
        waitUntil("sms", () -> server.state().smsCode("13500135000", "bindPhone") != null);
        enter(bind, R.id.bind_mobile_code, server.state().smsCode("13500135000", "bindPhone"));
        click(bind, R.id.bind_mobile_submit);
        waitUntil("changed", bind::isFinishing);
        assertEquals("13500135000", server.state().account("U1001").phone);
        Activity security = openSecurity(main);
        // The mask keeps the first three and last four digits: 13500135000 becomes 135, four
        // asterisks, then 5000.
        assertEquals("135****5000", text(security, R.id.account_security_bind_change_tip));
    }

    /**
     * After the check for payPass, a six-digit pay password is submitted, and the server stores it
     * exactly as typed.
     */
    @Test
    public void setPayPassword() throws Exception { // job 34
        MainActivity main = loggedInMain();
        Activity set = next(verifyPhone(main, R.id.account_security_set_pay_password_parent, "payPass"), SimpleActivity.class);
        enter(set, R.id.pay_password_password, "654321");
        quietToasts();
        click(set, R.id.pay_password_submit);
        waitUntil("set", set::isFinishing);
        assertEquals(set.getString(R.string.modify_pay_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.state().account("U1001").payPass);
    }

    /**
     * The user logs in through the test base, and a charge order makes the lobby show its history
     * block before tab 3 loads. Logging out from the security screen must close that screen at
     * once and clear the cached login. Once the looper has run, the lobby history is hidden and
     * tab 3 is back to the login label and a slash.
     */
    @Test
    public void logOut() throws Exception { // job 35
        logIn("U1001", USER);
        newOrder("G1001", 10001, 3.0, Gtid.our_plateform_charge, null); // a recently charged game for the lobby
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid's parent is the block whose visibility changes, so it is watched both before
        // and after logout.
        View history = (View) main.findViewById(R.id.home_one_history_charge_grid_view).getParent();
        waitUntil("lobby history", () -> history.getVisibility() == View.VISIBLE);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        waitUntil("account info", () -> !"/".equals(text(main, R.id.home_forth_balance)));
        // the tab asks for the account more than once: the user logs out once every answer is in
        long loaded = System.currentTimeMillis() + 500;
        waitUntil("answers in flight", () -> System.currentTimeMillis() > loaded);
        Activity security = openSecurity(main);
        click(security, R.id.account_security_logout);
        // No waiting is needed: logout finishes the security screen inside the click.
        assertTrue(security.isFinishing());
        assertFalse(CacheManager.getInstance().getLogin().isLogin());
        // Idling the main looper runs the posted updates that hide the history and reset tab 3;
        // without it the checks below would see the old views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, history.getVisibility());
        assertEquals("登录", text(main, R.id.app_name));
        assertEquals("/", text(main, R.id.home_forth_balance));
    }

    // ---- helpers ----

    /** The main screen on tab 3 with the seed user logged in, its account info loaded. */
    private MainActivity loggedInMain() throws Exception {
        logIn("U1001", USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        waitUntil("account info", () -> !"/".equals(text(main, R.id.home_forth_balance)));
        return main;
    }

    /**
     * Used once tab 3 is showing. It taps the account-security row and returns the security screen
     * that opens.
     */
    private Activity openSecurity(MainActivity main) throws Exception {
        click(main, R.id.home_forth_account_security_parent);
        return next(main, SimpleActivity.class);
    }

    /**
     * Account security row → the phone check screen: a code goes to the bound phone for the action; a
     * short code is refused, the right one passes and both screens close with RESULT_OK.
     */
    private Activity verifyPhone(MainActivity main, int row, String action) throws Exception {
        Activity security = openSecurity(main);
        click(security, row);
        Activity verify = next(security, SimpleActivity.class);
        // The check screen sends its code without any click, so the test waits until the server
        // holds a code for this phone and action.
        waitUntil("sms", () -> server.state().smsCode(USER, action) != null);
        quietToasts();
        // Three digits draw the validation_password_empty toast at once with no wait, so this
        // length check runs on the device.
        enter(verify, R.id.validation_phone_code, "123");
        click(verify, R.id.validation_phone_submit);
        assertEquals(verify.getString(R.string.validation_password_empty), ShadowToast.getTextOfLatestToast());
        enter(verify, R.id.validation_phone_code, server.state().smsCode(USER, action));
        click(verify, R.id.validation_phone_submit);
        waitUntil("verified", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        returnTo(security, verify);
        // The check's RESULT_OK also closes the security screen, so a caller that needs it again,
        // as changeBoundPhone does, reopens it with openSecurity.
        assertTrue(security.isFinishing());
        // The check screen, not the security screen, starts the next step, so callers pass it to
        // next.
        return verify;
    }

    /**
     * Waiting for either a toast or the screen closing lets one helper serve both refused and
     * accepted attempts.
     */
    private void submitLogin(LoginActivity login) throws Exception {
        quietToasts();
        click(login, R.id.login_submit);
        waitUntil("login answer", () -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
    }

    /**
     * LoginActivity's WeChat button, then WeChat's answer: no WeChat app is installed here, so the SDK
     * refuses to send the request, and the answer is delivered as WeChat delivers it.
     */
    private static LoginActivity signInWithWeChat(String code) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        quietToasts();
        click(controller.get(), R.id.login_weixin);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The login screen is paused while WXEntryActivity handles the answer and resumed
        // afterwards, in the same order as when the user comes back from WeChat.
        controller.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // The code decides which account the stubs server links the sign-in to.
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup().get();
        // For a sign-in answer WXEntryActivity passes the result on and finishes itself.
        assertTrue(entry.isFinishing());
        controller.resume();
        return controller.get();
    }

    /** WeChat's answer as its app sends it to <package>.wxapi.WXEntryActivity. */
    private static Intent weChatAnswer(BaseResp resp) {
        // The response's own toBundle fills the extras, so each field uses the key the SDK reads
        // back.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The checksum is computed from the same content, version and package as the extras set
        // above, so all three must stay identical to those values.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"));
    }

    /** Drags the slide-to-unlock thumb from the left end to the right end. */
    private static void slide(Activity activity) {
        // For a bar 600 pixels wide and 80 high this sends DOWN at (1, 40), MOVE to (600, 40) 100
        // ms later and UP at (600, 40) 200 ms later, all sharing the down time t.
        View bar = slider(activity);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    /**
     * Every screen that has a slide control uses this same id, so one lookup serves the register
     * check and both bind screens.
     */
    private static android.widget.SeekBar slider(Activity activity) {
        return activity.findViewById(R.id.slider_seekbar);
    }

    /**
     * A disabled view, or a click that no listener handles, fails here at the click instead of
     * turning into a timeout in a later wait.
     */
    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isEnabled());
        assertTrue(activity.findViewById(id).performClick());
    }

    /**
     * Converting to a String lets equals compare the text whatever CharSequence type the view
     * holds.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
