/*
 * A queued unit of work: next links it inside MsgQueue, type is overwritten by MsgService.send
 * with a sequence number while QUIT stops a worker, and loadPlugs starts the listener's begin
 * hook.
 */
package com.valsavel.salvage.message;

/**
 * 类描述：业务处理
 *
 */
public class Msg {
    public static final int QUIT = -1;
    public static final int MSG_GENERIC = 0;
    public static final int PARAM_NET = 10001;
    public Msg next;
    public int type = MSG_GENERIC;
    public Object objParam;
    public int intParam;
    public MsgListener msgListener;

    public Msg() {
    }

    public Msg(MsgListener msgListener) {
        this.msgListener = msgListener;
    }

    public void loadPlugs() {
        if (msgListener != null) {
            msgListener.begin();
        }
    }
}
