/*
 * Builds an ActivityListener holding one loading message for the context, shown on begin and
 * dismissed on end.
 */
package com.valsavel.salvage.message;

import android.content.Context;

import com.valsavel.salvage.message.core.MessageGroup;
import com.valsavel.salvage.message.progress.LoadingMessage;

/**
 * 类描述：创建等待框
 *
 */
public class MsgFactory {

    public ActivityListener createListener(Context context, boolean cancelable) {
        MessageGroup messages = new MessageGroup();
        // 等待框
        LoadingMessage loading = new LoadingMessage(context, 0);
        if (!cancelable) {
            // Only non-cancelable listeners make the loading message non-cancelable.
            loading.setFlags(LoadingMessage.FLAG_NOT_CANCELABLE);
        }
        messages.add(loading);
        // The same context goes to the listener, which later casts it to Activity in
        // isInterrupted.
        return new ActivityListener(context, messages);
    }
}
