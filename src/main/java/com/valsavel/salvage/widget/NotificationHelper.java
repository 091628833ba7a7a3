/*
 * Posts one auto-cancelling notification that opens the given Intent when tapped. The application
 * context and NotificationManager are fetched once and kept in static fields. Building and posting
 * run inside a single catch that logs any failure and drops it, so the caller is not told.
 */
package com.valsavel.salvage.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.Logger;

public class NotificationHelper {

    private static NotificationManager notificationManager;
    private static Context             context;

    private static void init() {
        // Fetched again when either field is missing, so the first call in a process sets both.
        if (context == null || notificationManager == null) {
            context = SalvageApplication.getAppContext();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    public static void showNotification(int notificationID, int iconRes, int largeIconRes, String contentTitle,
            String contentText, Intent intent) {
        init();
        try {
            // The notification's ID as request code keeps each notification's own extras; FLAG_ONE_SHOT
            // means the intent can be sent only once, and Android 12 and later ask for FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationID, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            // Decoded on every call; if the resource does not decode, the notification has no
            // large icon.
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(iconRes)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false);
            // Posting again with the same ID replaces the earlier notification with that ID;
            // getNotification builds the Notification from the builder.
            notificationManager.notify(notificationID, builder.getNotification());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("NotificationTip", "error:");
        }

    }
}
