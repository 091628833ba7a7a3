/*
 * Receives push broadcasts and routes them by the integer "action" extra to the one static
 * OnGetuiPushListener, which the application assigns at startup. For action 10001 it first sends
 * feedback through PushManager with code 90001. It then turns the payload bytes into a string for
 * push(). Action 10002 passes the client id to updateInfo, 10007 triggers onLineState, and any
 * other code is ignored.
 */
package com.igexin.sdk.salvage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;

public class GetuiPushReceiver extends BroadcastReceiver {
    private static final String TAG = "GetuiPushReceiver";

    /**
     * Shared static hook, null until assigned. Every branch checks it first, so before assignment
     * events are only logged.
     */
    public static OnGetuiPushListener getuiPushListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        boolean result;
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");

                // 第三方回执调用接口
                result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                Log.d(TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Uses the platform default charset to turn the bytes into text.
                    String str = new String(payload);

                    if (getuiPushListener != null) {
                        getuiPushListener.push(str);
                    }
                    Log.d(TAG, "data:" + str);
                }
                break;

            case 10002:
                String cid = bundle.getString("clientid");

                if (getuiPushListener != null) {
                    getuiPushListener.updateInfo(cid);
                }
                Log.d(TAG, "cid:" + cid);
                break;

            case 10007:
                if (getuiPushListener != null) {
                    getuiPushListener.onLineState();
                }
                break;
            default:
                break;
        }
    }
}
