/*
 * Keeps the application object in a static field for code that has no context at hand, and starts
 * MsgService once the process is created.
 */
package com.valsavel.salvage;

import android.app.Application;
import android.content.Context;

import com.valsavel.salvage.message.MsgService;

public class SalvageApplication extends Application {

    private static Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        startService(MsgService.getServiceIntent(this));
    }


    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        SalvageApplication.appContext = appContext;
    }
}
