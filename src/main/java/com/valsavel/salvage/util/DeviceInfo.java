/*
 * Eagerly created singleton answering device and app queries through the application context from
 * SalvageApplication. Screen size is read once, by the instance initializer, while the instance is
 * built. The device ID and package info are fetched on first request and cached; a failed lookup
 * leaves the cache null, so the next call tries again. Metadata lookup, opening the app's system
 * settings page and clipboard copying do their work afresh on each call.
 */
package com.valsavel.salvage.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.valsavel.salvage.SalvageApplication;

public class DeviceInfo {
    /**
     * Built during class initialization, which runs the initializer block, so the application
     * context must already be available when DeviceInfo is first touched.
     */
    private static DeviceInfo instance = new DeviceInfo();

    private int screenWidth;
    private int screenHeight;

    private PackageInfo packageInfo;

    private String deviceId;

    public static DeviceInfo getInstance() {
        return instance;
    }

    private void initScreenSize() {
        Context context = SalvageApplication.getAppContext();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The size is read from the default display at this moment; nothing else writes these
        // fields, so later rotations do not update them.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    {
        initScreenSize();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public String getDeviceId() {
        if (null == deviceId) {
            try {
                Context context = SalvageApplication.getAppContext();
                TelephonyManager telephonyManager =
                    (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any exception, such as a SecurityException when the phone permission is missing,
                // is logged at debug level and swallowed, leaving deviceId null so the next call
                // retries.
                deviceId = telephonyManager.getDeviceId();
            }catch (Exception e){
                Logger.debug(this, "getDeviceId:" + e.getMessage());
            }
        }
        return deviceId;
    }

    public PackageInfo getPackageInfo() {
        if (null == packageInfo) {
            PackageManager pm = SalvageApplication.getAppContext().getPackageManager();
            try {
                packageInfo = pm.getPackageInfo(SalvageApplication.getAppContext().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    public String getMetaData(Context context, String metadataKey) {
        String metadataValue = null;
        // A null context or an empty key returns null without touching the PackageManager.
        if (context == null || TextUtils.isEmpty(metadataKey)) {
            return metadataValue;
        }
        String pkgName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // Bundle.getString yields null when the key is absent or its value is not a
                    // string.
                    metadataValue = appInfo.metaData.getString(metadataKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metadataValue;
    }

    public void copyToClipboard(String text) {
        ClipData clip = ClipData.newPlainText("simple text", text);
        ClipboardManager clipboard =
            (ClipboardManager)SalvageApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }
}
