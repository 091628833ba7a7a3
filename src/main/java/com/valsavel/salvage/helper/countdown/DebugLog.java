/*
 * Discards every message, so the countdown code's debug calls print nothing.
 */
package com.valsavel.salvage.helper.countdown;

class DebugLog {

    // 调试输出已关闭
    public static void debug(String msg) {
    }
}
