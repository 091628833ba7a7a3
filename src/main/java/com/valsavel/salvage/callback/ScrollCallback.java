/*
 * Callback through which a caller switches scrolling on or off.
 */
package com.valsavel.salvage.callback;

public interface ScrollCallback {
    void setScrollable(boolean enable);
}
