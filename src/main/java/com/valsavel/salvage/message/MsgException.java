/*
 * Plain holder of one failure message; it is no Throwable, so it is passed along, not thrown.
 */
package com.valsavel.salvage.message;

/**
 * 类描述：请求失败时交回主线程的错误信息
 */
public class MsgException {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
