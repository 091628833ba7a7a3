/*
 * Keeps a target of type V for subclasses; the base call returns null, so MsgExecutor overrides
 * call to run the target's handleMsg.
 */
package com.valsavel.salvage.message;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * 类描述：构建FutureTask基类数据结构
 */
public class HandlerCallable<T,V> implements Callable<T>{
    protected V target;
    public HandlerCallable(V target)
    {
        this.target = target;
    }
    @Override
    public T call() throws SQLException, InterruptedException {
        return null;
    }
}
