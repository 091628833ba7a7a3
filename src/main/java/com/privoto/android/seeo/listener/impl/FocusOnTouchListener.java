/*
 * Touch listener that gives the touched view focus and returns false, so the view still handles
 * the touch itself.
 */
package com.privoto.android.seeo.listener.impl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Title:      输入框焦点<br>
 */
public class FocusOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        return false;
    }
}
