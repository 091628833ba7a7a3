/*
 * When an activity becomes ready, finishes it if its class name contains PilotActivity or
 * WelcomeActivity, and otherwise opens MainActivity on the exit tab. In both cases the activity
 * collection is then cleared.
 */
package com.privoto.android.seeo.listener.impl;

import android.app.Activity;

import com.privoto.android.seeo.MainActivity;
import com.valsavel.salvage.callback.ActivityCallback;
import com.valsavel.salvage.tools.ActivityCollect;

public class ActivityRedirector implements ActivityCallback {

    private Activity activity;

    @Override
    public void onActivityReady(Activity activity) {
        this.activity = activity;
        String className = this.activity.getClass().getName();
        // Matching is by substring of the fully qualified class name, so any class whose name
        // includes either word is finished.
        if (className.contains("PilotActivity") || className.contains("WelcomeActivity")) {
            // 启动页面直接finish自己
            this.activity.finish();
        } else {
            MainActivity.start(this.activity, MainActivity.TAB_EXIT);
        }
        ActivityCollect.clear();
    }

}
