package com.valsavel.salvage.widget.slide;

/**
 * Told when the counts shown in the tabs' mark views have changed, so they are bound again.
 */
public interface MarkNotifyListener {

    void notifyMarkChanged();
}
