package com.valsavel.salvage.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 类描述：拨打电话
 */
public class PhoneUtil {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void call(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }
}
