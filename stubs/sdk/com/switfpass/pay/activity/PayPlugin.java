package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.a.c;

/**
 * Billing stand-in for the SwiftPass pay plug-in (WeChat pay through SwiftPass), which no registry
 * serves. a(Activity, c) opens this screen for a result, and it answers the way PayOrderActivity
 * reads it in onActivityResult: RESULT_OK for a paid order. It answers unpaid (RESULT_CANCELED)
 * unless a test's own call has set setPaid(true).
 */
public class PayPlugin extends Activity {
    private static final int REQUEST_CODE = 100;

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void a(Activity activity, c request) {
        activity.startActivityForResult(new Intent(activity, PayPlugin.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
