/*
 * Schedules a repeating wakeup broadcast of an intent through the system alarm service, and
 * cancels it later. startRepeating stores the pending intent and alarm manager that cancel reuses,
 * so cancel only has an effect after a start on the same instance.
 */
package com.valsavel.salvage.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 利用AlarmManager接收重复广播工具类
 *
 */
public class AlarmScheduler {
    private PendingIntent pendingIntent;
    private AlarmManager  alarmManager;

    /**
     * 开始重复广播
     *
     * @param context              上下文
     * @param intent               待广播的内容
     * @param repeatIntervalMillis 重复间隔，以毫秒做单位
     */
    public void startRepeating(Context context, Intent intent, long repeatIntervalMillis) {
        // With request code 0 and no update flag, an intent equal to an earlier one returns the
        // existing PendingIntent, and its old extras are kept.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm is due at the current elapsed time, so it fires at once and then every
        // repeatIntervalMillis, waking the device if needed.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), repeatIntervalMillis, pendingIntent);
    }

    /**
     * 取消重复广播
     */
    public void cancel() {
        try {
            // Before any start both fields are null; the catch absorbs the resulting failure.
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
        }
    }
}
