/*
 * Reports whether the app context sees an active network whose state is CONNECTED.
 */
package com.valsavel.salvage.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsavel.salvage.SalvageApplication;

/**
 * <p>Description: 网络连接工具类</p>
 *
 */
public class NetworkUtil {
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager)SalvageApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return false;
        else {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            // No active network, or one that is still connecting or disconnected, gives false.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
