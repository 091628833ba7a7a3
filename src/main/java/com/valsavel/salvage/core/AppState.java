package com.valsavel.salvage.core;

/**
 * 类描述：应用状态
 */
public class AppState {

    /**
     * Called before a page reads the app's state. This version keeps no state apart from what
     * DeviceInfo and the caches read on demand, so there is nothing to reload.
     */
    public static void refresh() {
    }
}
