/*
 * Extends BaseActivity without setting any content view; onCreate only calls the superclass, and
 * both init hooks are empty.
 */
package com.privoto.android.seeo.ui.activity.my;

import android.os.Bundle;

import com.privoto.android.seeo.BaseActivity;

public class PayPasswordActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
