/*
 * Contract for work sent through MsgService: handleMsg produces the result and handlerBack
 * receives it.
 */
package com.valsavel.salvage.message;

import java.sql.SQLException;

/**
 * 类描述：消息处理
 *
 */
public interface MsgHandler<T> {
    /**
     * UI WorkThread 调用传递
     */
    void handlerBack(T obj);

    T handleMsg() throws SQLException, InterruptedException;

    /**
     * 可继承扩展
     */
    <T extends MsgResponse> void handlerException(T response);

}
