/*
 * Main screen: a tab pager without swipe gestures, whose page changes set the status bar and title
 * and put page 2 behind login. Setup runs through BaseActivity's hooks. initViews builds the tabs
 * and starts a phone-state permission check, which reports back through onValueChanged. That call
 * reads the device id and either registers for push, whose callback may offer a gift dialog, or
 * shows the dialog directly. Logins return by request code: 1 opens page 2, and 2 requests the
 * gift. initData starts a five-minute repeating broadcast that onDestroy cancels.
 */
package com.privoto.android.seeo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.GetGiftTask;
import com.privoto.android.seeo.net.task.common.AppVersionTask;
import com.privoto.android.seeo.net.task.push.PushRegisterTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.adapter.MainPagerAdapter;
import com.privoto.android.seeo.ui.widget.GiftDialog;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.callback.FlagCallback;
import com.valsavel.salvage.helper.AlarmScheduler;
import com.valsavel.salvage.helper.countdown.CountDownManager;
import com.valsavel.salvage.tools.ActivityCollect;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.tools.ExitUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.permission.PermissionChecker;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.PreferenceStore;
import com.valsavel.salvage.widget.slide.CoreViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, FlagCallback {

    /**
     * Key for the int tag inside the "bundle" extra that onNewIntent reads. The TAB_* constants
     * are its values, and TAB_LOGIN and TAB_HOME both select page 0.
     */
    public static String KEY = "key";
    public static int TAB_HOME = 0;
    public static int TAB_LOGIN = 1;
    public static int TAB_ORDER = 2;
    public static int TAB_EXIT = 3;
    private CoreViewPager viewPager;
    private TabLayout tabLayout;
    private List<String> titles = new ArrayList<>();
    private AlarmScheduler commonBroadcastTimer;
    /**
     * Last page accepted by onPageSelected. The login gate returns the pager here when a
     * logged-out user picks page 2.
     */
    private int lastPosition;
    private String deviceId;
    private GiftDialog giftDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBarElevation(0);
    }

    @Override
    protected void initViews() {
        viewPager = (CoreViewPager) findViewById(R.id.viewPager);
        viewPager.setGestureOn(false);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(mainPagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // setupWithViewPager must run first so the tabs exist. Each tab's default view is then
        // replaced by one the adapter builds for that index.
        for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(mainPagerAdapter.createTabView(i));
        }
        tabLayout.invalidate();
        viewPager.setCurrentItem(0);
        setStatusBarColorMode(false);

        // This activity is the FlagCallback, so the outcome arrives in onValueChanged; 3003 is the
        // request code.
        new PermissionChecker(this, 3003, this, "android.permission.READ_PHONE_STATE");
    }

    private void setStatusBarColorMode(boolean isDark) {
        // 设置状态栏颜色：透明或主题色（仅Android 7.0及以上）
        if (!isDark) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @Override
    protected void initData() {
        getSupportActionBar().hide();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        CacheManager.getInstance().getBackgroundTasks().put(PushRegisterTask.class.getName(), new PushRegisterTask());
        CacheManager.getInstance().getBackgroundTasks().put(AppVersionTask.class.getName(), new AppVersionTask(null));
        // 每5分钟发送一次通用广播
        Intent intent = new Intent("com.privoto.android.seeo.ACTION_COMMON_BROADCAST");
        intent.putExtra("common_broadcast_para", 1003);
        // Names this app, so the manifest receiver CommonBroadCast still gets it from API 26 on.
        intent.setPackage(getPackageName());
        commonBroadcastTimer = new AlarmScheduler();
        // 300000 ms is five minutes. The scheduler is kept in a field so onDestroy can cancel it.
        commonBroadcastTimer.startRepeating(this, intent, 300000L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        start(this, LoginActivity.class, null);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Branches on getCurrentItem, not pos. Page 0 gets a transparent status bar, pages 3 and 2
        // also set a title, and any other page takes the final branch.
        if (viewPager.getCurrentItem() == 0) {
            setStatusBarColorMode(false);
        } else if (viewPager.getCurrentItem() == 3) {
            setTitle(R.string.home_me);
            setStatusBarColorMode(true);
        } else if (viewPager.getCurrentItem() == 2) {
            // A logged-out user is sent to login with request code 1, and after 200 ms the pager
            // snaps back to lastPosition. The early return leaves lastPosition unchanged. Example:
            // tapping page 2 from page 0 opens login and returns to page 0. An OK result then
            // moves the pager to page 2 through onActivityResult.
            if (!CacheManager.getInstance().getLogin().isLogin()) {
                SimpleActivity.startForResult(this, LoginActivity.class, 1);
                Logger.debug(this, "lastPosition:" + lastPosition);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(lastPosition);
                    }
                }, 200L);
                return;
            } else {
                setTitle(R.string.my_order);
                setStatusBarColorMode(true);
            }
        } else {
            setStatusBarColorMode(true);
        }
        lastPosition = pos;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(this, "########onActivityResult########");
        // Only RESULT_OK counts. Request 1 is the login from the page-2 gate, and request 2 is the
        // login from the gift dialog, after which the gift is requested.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                viewPager.setCurrentItem(2);
            } else if (requestCode == 2) {
                Logger.debug(this, "#########REQUEST_CODE_2########");
                requestGift();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key reaches ExitUtil. super.onKeyDown is never
        // called, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ExitUtil.getInstance().onBackPressed(this);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        // Order matters: TAB_EXIT finishes even when logged out. Any other tag, including the -1
        // default for a missing key, sends a logged-out user to login and closes this screen. When
        // logged in, tags 0 and 1 open page 0, 2 opens page 2, and unknown tags do nothing.
        int tag = bundle.getInt(KEY, -1);
        Logger.debug(this, "isLogin:" + CacheManager.getInstance().getLogin().isLogin());
        if (tag == TAB_EXIT) {
            finish();
        } else if (!CacheManager.getInstance().getLogin().isLogin()) {
            SimpleActivity.start(this, LoginActivity.class);
            finish();
        } else if (tag == TAB_LOGIN) {
            viewPager.setCurrentItem(0);
        } else if (tag == TAB_ORDER) {
            viewPager.setCurrentItem(2);
        } else if (tag == TAB_HOME) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the main screen also resets app-wide state: the two cached game-list strings,
        // the countdown, the broadcast timer and the activity collection.
        PreferenceStore.getInstance().putString("game_list_android", null);
        PreferenceStore.getInstance().putString("game_list_ios", null);
        CountDownManager.getInstance().cancel();
        commonBroadcastTimer.cancel();
        ActivityCollect.clear();
    }

    /**
     * Packs the tag under KEY inside a bundle, the shape onNewIntent unpacks.
     */
    public static void start(Context context, int tag) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, tag);
        start(context, MainActivity.class, bundle);
    }

    /**
     * Result of push registration. getCanRecive() is compared as text, so only the exact string
     * "true" opens the gift dialog; any other value, null included, shows nothing.
     */
    private OnTaskCallBackListener<ChildResponse<Gift>> canReceiveCallback = new OnTaskCallBackListener<ChildResponse<Gift>>() {
        @Override
        public void taskCallBack(ChildResponse<Gift> response) {
            Logger.debug(this, "canReceive:" + response.getData().getCanRecive());
            if ("true".equals(response.getData().getCanRecive())) {
                showDialog();
            }
        }
    };

    private void registerPush() {
        // Unlike the task cached in initData, this one carries canReceiveCallback.
        MsgService.send(new Msg(), new PushRegisterTask(canReceiveCallback));
    }

    private void requestGift() {
        MsgService.send(new Msg(), new GetGiftTask(giftResultCallback));
    }

    @Override
    public void onValueChanged(boolean success) {
        // 请求deviceId
        deviceId = DeviceInfo.getInstance().getDeviceId();
        Logger.debug(this, "deviceId:" + deviceId);
        if (CacheManager.getInstance().getLogin().isLogin()) {
            registerPush();
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        // Builds a new dialog on every call. The field holds only the latest one, which
        // giftResultCallback dismisses.
        giftDialog = new GiftDialog(this, giftClickListener);
        giftDialog.show();
    }

    View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (CacheManager.getInstance().getLogin().isLogin()) {
                requestGift();
            } else {
                SimpleActivity.startForResult(MainActivity.this, LoginActivity.class, 2);
            }
            Logger.debug(this, "#########getGiftClickListener##########");
        }
    };

    /**
     * On success it closes the dialog, then toasts either the success string or the server message
     * ("" + turns a null message into "null"). Any other response goes to
     * ClientResponseValidate.validate.
     */
    private OnTaskCallBackListener<ChildResponse<Gift>> giftResultCallback = new OnTaskCallBackListener<ChildResponse<Gift>>() {
        @Override
        public void taskCallBack(ChildResponse<Gift> response) {
            if (ClientResponseValidate.isSuccess(response)) {
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
                if (response.getData().isSuccess()) {
                    ToastUtil.showToast(getString(R.string.get_hid_success));
                } else {
                    ToastUtil.showToast("" + response.getData().getMessage());
                }
            } else {
                ClientResponseValidate.validate(response);
            }
        }
    };
}
