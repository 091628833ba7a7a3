package com.valsavel.salvage.message;

/**
 * 类描述：获取网络
 *
 */
public interface MsgNetHandler<T> extends MsgHandler<T> {

}
