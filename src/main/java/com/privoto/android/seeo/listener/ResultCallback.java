/*
 * Generic callback with one method that hands back a single result of type T.
 */
package com.privoto.android.seeo.listener;

/**
 * Title:      通用结果回调对象<br>
 */
public interface ResultCallback<T> {

    void onResult(T result);

}
