package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics' MobclickAgent. The served jars (com.umeng.umsdk:analytics:7.5.4 with
 * common:1.5.4) are Java 7 class files without stack-map frames, so the JVM under Robolectric
 * rejects them (VerifyError in common's PreferenceWrapper, reached from setScenarioType in
 * BaseApplication.onCreate, i.e. in every test). An analytics service is not rebuilt: these are
 * the members the app calls, and they report nothing.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
