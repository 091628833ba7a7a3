/*
 * Bundles what a worker thread hands to the main thread: the handler, the original Msg, the typed
 * result and any MsgException. MsgExecutor fills it and sends it as the Message object, and
 * ResultHandler reads the handler and result back from it.
 */
package com.valsavel.salvage.message;

/**
 * 类描述：各点分发组装类
 *
 */
public class MsgAssemble<T extends MsgResponse> {
    private MsgHandler<T> msgHandler;
    private Msg msg;
    private T object;
    private MsgException exception;

    public MsgHandler<T> getMsgHandler() {
        return msgHandler;
    }

    public void setMsgHandler(MsgHandler<T> msgHandler) {
        this.msgHandler = msgHandler;
    }

    public T getObj() {
        return object;
    }

    public void setObj(T object) {
        this.object = object;
    }

    public MsgException getException() {
        return exception;
    }

    public void setException(MsgException exception) {
        this.exception = exception;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

}
