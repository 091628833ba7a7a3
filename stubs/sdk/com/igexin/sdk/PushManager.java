package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager, which no registry serves; a push service is not
 * rebuilt. Only the members the app calls. It sends no messages of its own: the actions of the
 * app's GetuiPushReceiver (10001 payload, 10002 client id, 10007 online) come from whoever sends
 * that receiver its broadcast.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    /** Receipt for a delivered message: accepted once the service is initialized. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return initialized;
    }

    /** Push is on from initialize() on; nothing turns it off. */
    public boolean isPushTurnedOn(Context context) {
        return initialized;
    }
}
