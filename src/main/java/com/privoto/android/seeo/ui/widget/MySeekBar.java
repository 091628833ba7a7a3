/*
 * A SeekBar whose touch input can be switched off: while seekable is false, onTouchEvent consumes
 * each touch without moving the thumb. SlideToUnlock uses it to freeze the slider once it
 * completes.
 */
package com.privoto.android.seeo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    private boolean seekable = true;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.seekable ? super.onTouchEvent(event) : true;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }
}
