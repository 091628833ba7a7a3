/*
 * Holds app-wide state in one lazily created instance: the login, account info, push info, the
 * district service and the gift marker. These are kept behind soft references and backed by
 * PreferenceStore. Each getter returns the cached object while it is still reachable; otherwise it
 * falls back to the stored copy, or to a new empty object if nothing is stored. Each setter
 * replaces the reference and, except for the gift marker, also saves the object. Plain lists and
 * maps hold gift tasks, order tasks and background tasks shared with other classes. The background
 * task map is what CommonBroadCast runs.
 */
package com.privoto.android.seeo.db;

import com.igexin.sdk.salvage.GeTuiInfo;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.bean.DistrictService;
import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.MyGiftMarker;
import com.privoto.android.seeo.net.task.account.MyGiftTask;
import com.privoto.android.seeo.net.task.order.MyOrderTask;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.PreferenceStore;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheManager {

    private static CacheManager instance;
    //我的礼包
    private List<MyGiftTask> tasks = new ArrayList<MyGiftTask>();
    //订单
    private List<MyOrderTask> orderTasks = new ArrayList<MyOrderTask>();
    //账号信息
    private SoftReference<AccountInfo> accountInfoSoftReference;

    private SoftReference<MyGiftMarker> myGiftMarkerSoftReference;
    private SoftReference<DistrictService> districtServiceSoftReference;
    //登录
    private SoftReference<Login> loginRef;
    //推送信息
    private SoftReference<GeTuiInfo> geTuiInfoSoftReference;
    //后台任务
    private Map<String,MsgNetHandler> backgroundTasks = new HashMap<String,MsgNetHandler>();

    private String code;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * On a cache miss, the loaded or new Login is returned without being cached. Each call then
     * reads PreferenceStore again until setLogin fills loginRef.
     */
    public Login getLogin() {
        if(loginRef == null || loginRef.get() == null) {
            Login temp = PreferenceStore.getInstance().getObject(DBName.LOGIN,Login.class);
            if(temp == null)
                temp = new Login();
            return temp;

        }
        return loginRef.get();
    }

    public void setLogin(Login login) {
        // The pilot flag is set before the object is both cached and saved, so the stored copy
        // carries it too.
        login.setPilot(true);
        loginRef = new SoftReference<Login>(login);
        Logger.error(this,"#####setLogin#####"+login.isLogin());
        PreferenceStore.getInstance().saveObject(DBName.LOGIN,login);
    }

    /**
     * Like getLogin, a miss does not refill the reference, so the stored object is read again on
     * each call.
     */
    public DistrictService getDistrictService() {
        if(districtServiceSoftReference == null || districtServiceSoftReference.get() == null) {
            DistrictService temp = PreferenceStore.getInstance().getObject(DBName.DISTRICT_SERVICE,DistrictService.class);
            if(temp == null)
                temp = new DistrictService();
            return temp;

        }
        return districtServiceSoftReference.get();
    }

    public void setDistrictService(DistrictService districtService) {
        districtServiceSoftReference = new SoftReference<DistrictService>(districtService);
        PreferenceStore.getInstance().saveObject(DBName.DISTRICT_SERVICE,districtService);
    }

    /**
     * Returns the live list, so changes made by callers are seen by every other user of this
     * cache.
     */
    public List<MyGiftTask> getTasks() {
        return tasks;
    }

    public MyGiftMarker getMyGiftMarker() {

        // Unlike getLogin, a miss caches the loaded or new marker, so later calls return that same
        // object.
        if(myGiftMarkerSoftReference == null || myGiftMarkerSoftReference.get() == null) {
            // The storage key ends with the logged-in mobile number, which keeps a separate gift
            // marker for each account. The key uses no number when nobody is logged in.
            MyGiftMarker temp = PreferenceStore.getInstance().getObject(DBName.MY_GIFT_MARKER + getMobile(),MyGiftMarker.class);
            if(temp == null) {
                temp = new MyGiftMarker();
            }
            myGiftMarkerSoftReference = new SoftReference<MyGiftMarker>(temp);

        }
        return myGiftMarkerSoftReference.get();
    }

    /**
     * Only the in-memory reference is replaced. Nothing is saved, so the value is lost once the
     * reference is cleared.
     */
    public void setMyGiftMarker(MyGiftMarker myGiftMarker) {
        myGiftMarkerSoftReference = new SoftReference<MyGiftMarker>(myGiftMarker);
    }

    /**
     * Returns an empty string unless the current Login reports that it is logged in.
     */
    private static String getMobile() {
        String mobile = "";
        if (CacheManager.getInstance().getLogin().isLogin()) {
            mobile = CacheManager.getInstance().getLogin().getMobile();
        }
        Logger.error("CacheManager","mobile:"+mobile);
        return mobile;
    }

    public List<MyOrderTask> getOrderTasks() {
        return orderTasks;
    }

    public AccountInfo getAccountInfo() {
        if(accountInfoSoftReference == null  || accountInfoSoftReference.get() == null) {
            AccountInfo info = PreferenceStore.getInstance().getObject(DBName.MY_INFO,AccountInfo.class);
            if(info==null)
                info = new AccountInfo();
            accountInfoSoftReference = new  SoftReference<AccountInfo>(info);
        }
        return accountInfoSoftReference.get();
    }

    /**
     * The object is saved before it is cached.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        PreferenceStore.getInstance().saveObject(DBName.MY_INFO, accountInfo);
        accountInfoSoftReference = new SoftReference<AccountInfo>(accountInfo);
    }

    public GeTuiInfo getGeTuiInfo() {
        if(geTuiInfoSoftReference == null || geTuiInfoSoftReference.get() == null) {
            GeTuiInfo geTuiInfo = PreferenceStore.getInstance().getObject(DBName.GETUI_INFO,GeTuiInfo.class);
            if(geTuiInfo == null)
                geTuiInfo = new GeTuiInfo();
            // On a miss, setGeTuiInfo caches the object and also writes it back to storage. A new
            // empty GeTuiInfo is therefore saved when none was stored.
            setGeTuiInfo(geTuiInfo);
        }


        return geTuiInfoSoftReference.get();
    }

    public void setGeTuiInfo(GeTuiInfo geTuiInfo) {
        this.geTuiInfoSoftReference = new SoftReference<GeTuiInfo>(geTuiInfo);
        PreferenceStore.getInstance().saveObject(DBName.GETUI_INFO,geTuiInfo);
    }

    /**
     * Returns the live map, keyed by a string. Entries added here are the ones CommonBroadCast
     * sends for code 1003.
     */
    public Map<String, MsgNetHandler> getBackgroundTasks() {
        return backgroundTasks;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
