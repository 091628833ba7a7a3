/*
 * Builds a GetGiftRequest once, with fixed app and type values plus device details. When the
 * message service runs it, the task waits half a second, posts the request through a new NetClient
 * and passes the response to the raw-typed listener. The mac and deviceId parameters each sit in
 * their own try block, so if either read fails, only that parameter is left out. clientId is read
 * from CacheManager outside any try block, so an exception there propagates out of the
 * constructor.
 */
package com.privoto.android.seeo.net.task.gift;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.GetGiftRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

@SuppressWarnings("rawtypes")
public class GetGiftTask implements MsgNetHandler<ChildResponse<Gift>> {

    private GetGiftRequest request;
    @SuppressWarnings("rawtypes")
    private OnTaskCallBackListener taskCallBackListener;

    public GetGiftTask(OnTaskCallBackListener<ChildResponse<Gift>> taskCallBackListener) {
        super();
        this.taskCallBackListener = taskCallBackListener;
        request = new GetGiftRequest();
        request.addParam("app", "7881_app_getui");
        request.addParam("type", "0");
        try {
            // Colons become hyphens, so "AA:BB:CC:DD:EE:FF" is sent as "AA-BB-CC-DD-EE-FF". An
            // empty result from getMac sends an empty mac.
            request.addParam("mac", getMac().replaceAll(":", "-"));
        } catch (Exception e) {
        }
        request.addParam("clientId", CacheManager.getInstance().getGeTuiInfo().getClientId());
        try {
            request.addParam("deviceId", DeviceInfo.getInstance().getDeviceId());
        } catch (Exception e) {
        }
    }

    @Override
    public ChildResponse<Gift> handleMsg() throws InterruptedException {
        // The post waits 500 ms on the thread running handleMsg. An interrupt ends the task with
        // InterruptedException before any request is sent.
        Thread.sleep(500);
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<Gift> result) {
        taskCallBackListener.taskCallBack(result);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T e) {

    }

    /**
     * Reads the MAC address of the current Wi-Fi connection through the application context and
     * returns it upper-cased. When ValidationUtil.isEmpty reports the address empty, it returns an
     * empty string.
     */
    private String getMac() {
        WifiManager wifi = (WifiManager) SalvageApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Logger.debug(this, "macAddress:" + info.getMacAddress());
        return !ValidationUtil.isEmpty(info.getMacAddress()) ? info.getMacAddress().toUpperCase() : "";
    }
}
