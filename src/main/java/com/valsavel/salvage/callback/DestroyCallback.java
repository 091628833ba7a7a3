/*
 * Single-method callback invoked when something is being destroyed.
 */
package com.valsavel.salvage.callback;

public interface DestroyCallback {
    void onDestroy();
}
