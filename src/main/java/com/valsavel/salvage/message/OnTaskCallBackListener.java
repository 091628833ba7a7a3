/*
 * Single-method callback that receives one result of type T.
 */
package com.valsavel.salvage.message;

public interface OnTaskCallBackListener<T> {
    void taskCallBack(T obj);
}
