/*
 * Gates ViewPager's touch handling on one flag. While gestureOn is false, both touch methods
 * return false without calling ViewPager's own, so swipes neither drag nor change pages and the
 * touch goes to other views. setCurrentItem keeps working.
 */
package com.valsavel.salvage.widget.slide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class CoreViewPager extends ViewPager {

    private boolean gestureOn = true;

    public CoreViewPager(Context context) {
        super(context);
    }

    public CoreViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureOn(boolean gestureOn) {
        this.gestureOn = gestureOn;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureOn && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureOn && super.onTouchEvent(ev);
    }
}
