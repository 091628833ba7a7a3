package com.alipay.sdk.app;

/**
 * Billing stand-in for the Alipay payment SDK (a payment service is not rebuilt). The project's
 * com.valsavel.alipay.AliPayHelper hands it the order string from the server and reads the result
 * status back: PAID ("9000") or CANCELED ("6001", the user left without paying). It answers
 * CANCELED unless a test's own call has set setPaid(true).
 */
public class PayTask {
    private static final String PAID = "9000";
    private static final String CANCELED = "6001";

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Pays the order described by orderInfo and returns the result status. */
    public String pay(String orderInfo) {
        return paid ? PAID : CANCELED;
    }
}
