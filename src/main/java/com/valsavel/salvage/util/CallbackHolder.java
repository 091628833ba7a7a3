/*
 * Lazily created singleton that stores at most one PermissionResultListener; each setListener
 * replaces the previous one, and getListener returns null until one is set.
 */
package com.valsavel.salvage.util;

import com.valsavel.salvage.permission.PermissionResultListener;

public class CallbackHolder {

    private static CallbackHolder instance;

    private PermissionResultListener listener;

    public static CallbackHolder getInstance() {
        if (null == instance) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public PermissionResultListener getListener() {
        return listener;
    }

    public void setListener(PermissionResultListener listener) {
        this.listener = listener;
    }
}
