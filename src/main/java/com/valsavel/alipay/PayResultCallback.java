/*
 * Hears only of a paid order; AliPayHelper shows a toast for other outcomes.
 */
package com.valsavel.alipay;

/**
 * 类描述：支付结果回调
 */
public interface PayResultCallback {

    void onPaySuccess();
}
