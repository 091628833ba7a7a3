package com.valsavel.salvage.message;

/**
 * 类描述：本地线程调度处理消息 ，主要做UI WorkThread线程之间切换
 *
 */
public interface MsgNativeHandle<T> extends MsgHandler<T> {
}
