/*
 * Callback that receives an Activity once it is reported ready.
 */
package com.valsavel.salvage.callback;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
