/*
 * Callback that receives the new value when a boolean flag changes.
 */
package com.valsavel.salvage.callback;

public interface FlagCallback {
    void onValueChanged(boolean value);
}
