/*
 * Ties a message's lifecycle to a screen: begin shows every message in the group, end dismisses
 * them, and isInterrupted reports whether the Activity is finishing so MsgExecutor can drop the
 * result.
 */
package com.valsavel.salvage.message;

import android.app.Activity;
import android.content.Context;

import com.valsavel.salvage.message.core.MessageGroup;

/**
 * 类描述：绑定页面的消息监听，在请求前后显示和关闭等待框
 *
 */
public class ActivityListener implements MsgListener {

    private Context context;
    private MessageGroup messages;
    private boolean finishOnEnd;

    public ActivityListener(Context context, MessageGroup messages) {
        super();
        this.messages = messages;
        this.context = context;
    }

    @Override
    public void begin() {
        if (messages != null) {
            messages.showAll();
        }


    }

    @Override
    public void end() {
        if (messages != null) {
            messages.dismissAll();
        }
        if (finishOnEnd && context != null) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean isInterrupted() {
        if (context == null) {
            return false;
        } else {
            // context is cast to Activity here, so this listener expects an Activity as its
            // context.
            Activity activity = (Activity) context;
            if (activity != null && activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

}
