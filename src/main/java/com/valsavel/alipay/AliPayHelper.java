package com.valsavel.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.valsavel.salvage.tools.ToastUtil;

/**
 * 类描述：支付宝支付：在后台线程调起支付，成功后在主线程回调
 */
public class AliPayHelper {

    /** Alipay's result status of a paid order. */
    private static final String STATUS_PAID = "9000";

    private final Activity activity;
    private final PayResultCallback callback;

    public AliPayHelper(Activity activity, PayResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Pays the order string that the server signed; the callback hears of a paid order only.
     */
    public void pay(final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                final String status = new PayTask().pay(orderInfo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (STATUS_PAID.equals(status)) {
                            callback.onPaySuccess();
                        } else {
                            ToastUtil.showToast("支付未完成");
                        }
                    }
                });
            }
        }.start();
    }
}
