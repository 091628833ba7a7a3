/*
 * Callbacks the push receiver uses for message text, client ids and online-state events.
 */
package com.igexin.sdk.salvage;

public interface OnGetuiPushListener {
    void push(String content);

    void updateInfo(String clientId);

    void onLineState();
}
