package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for Umeng share's entry point, which no registry serves; sharing is not rebuilt. The
 * app only calls get(Context) at start-up, which returns the one instance.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
