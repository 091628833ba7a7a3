package com.valsavel.salvage.message.core;

import android.os.Handler;
import android.os.Looper;

import com.valsavel.salvage.message.progress.LoadingMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：一次请求前后显示的等待提示的集合
 */
public class MessageGroup {

    private final List<LoadingMessage> messages = new ArrayList<LoadingMessage>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void add(LoadingMessage message) {
        messages.add(message);
    }

    /**
     * Shows every message; called on the sender's thread before the request.
     */
    public void showAll() {
        for (LoadingMessage message : messages) {
            message.show();
        }
    }

    /**
     * Dismisses every message; called from a worker thread, so it posts to the main thread.
     */
    public void dismissAll() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LoadingMessage message : messages) {
                    message.dismiss();
                }
            }
        });
    }
}
