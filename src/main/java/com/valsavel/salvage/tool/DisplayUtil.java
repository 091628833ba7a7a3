/*
 * Converts dp to pixels and reads the screen width from DeviceInfo.
 */
package com.valsavel.salvage.tool;

import android.content.Context;

import com.valsavel.salvage.util.DeviceInfo;

/**
 * 类描述：尺寸换算
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5, which truncates to 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return DeviceInfo.getInstance().getScreenWidth();
    }
}
