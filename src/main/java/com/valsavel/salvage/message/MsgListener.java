package com.valsavel.salvage.message;

/**
 * 类描述：Msg 处理前后的界面钩子，如 加载框
 *
 */
public interface MsgListener {
    /**
     * begin runs in MsgService.send before queueing; end runs after the network call finishes or
     * fails.
     */
    void begin();

    void end();
    /**
     * 当页面带有Msg 逻辑 需要判断页面是否还存活
     */
    boolean isInterrupted();

}
