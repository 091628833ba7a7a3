/*
 * A ViewPager that pages itself forward on a timer and reports touches to a ScrollCallback, so an
 * enclosing scrollable view can stop scrolling while the pager is dragged. startAutoScroll starts
 * a worker thread. After a 3 s wait, that thread sleeps scrollDuration ms per round and posts one
 * page step through ThreadManager.runOnUiThread. stopAutoScroll clears autoScrolling, so the loop
 * ends once its current sleep is over. Touch handling stamps lastTouchTime, and a posted step is
 * dropped while that stamp is under 2 s old.
 */
package com.valsavel.salvage.view.pager.carousel.ex;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsavel.salvage.adapter.recycle.RecyclingPagerAdapter;
import com.valsavel.salvage.callback.ScrollCallback;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.ThreadManager;

public class ViewPagerCustomDuration extends ViewPager {

    private static final Object TAG = ViewPagerCustomDuration.class.getSimpleName();
    private Handler handler;
    private long scrollDuration = 2000;// 两次滚动的间隔时间，默认为2s
    /**
     * Cleared from the calling thread in stopAutoScroll and read by the worker loop; volatile
     * makes the cleared value visible to the worker.
     */
    private volatile boolean autoScrolling = false;
    /**
     * A worker holds this for its whole run, so one loop runs at a time; the thread from a later
     * startAutoScroll call waits here until the running loop ends.
     */
    private Object lock = new Object();
    /** last touch time; auto scrolling is skipped for 2s after a touch */
    private long lastTouchTime;

    /** when you touch the viewPager, set the parent scroll false to resolve the scroll conflict */
    private ScrollCallback scrollableListener;

    public ViewPagerCustomDuration(Context context) {
        super(context);
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置滑块秋移的时间间隔
    public void setScrollDuration(long duration) {
        scrollDuration = duration;
    }

    /**
     * 开始轮播
     */
    public void startAutoScroll() {
        new Thread() {

            @Override
            public void run() {
                synchronized (lock) {
                    autoScrolling = false;
                    try {
                        sleep(3000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    autoScrolling = true;
                    while (autoScrolling) {
                        try {
                            // scrollDuration is read here, so a new value set by either setter
                            // applies from the next round; an interrupt is only printed.
                            Thread.sleep(scrollDuration);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // An empty or missing adapter skips this round but keeps the loop alive,
                        // so paging starts once pages arrive.
                        if (getAdapter() == null || getAdapter().getCount() == 0) {
                            continue;
                        }

                        ThreadManager.getInstance().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Zero means no touch yet; otherwise a touch less than 2000 ms ago
                                // drops this step, so it does not fight the user's own swipe.
                                if (lastTouchTime != 0 && System.currentTimeMillis() - lastTouchTime <= 2000) {
                                    return;
                                }
                                // The pages may be gone since the worker's check.
                                if (getAdapter() == null || getAdapter().getCount() == 0) {
                                    return;
                                }
                                // Wraps past the last page: with 5 pages and current item 4, (4 +
                                // 1) % 5 = 0, so the pager scrolls smoothly back to the first
                                // page.
                                int currentItem = (getCurrentItem() + 1) % getAdapter().getCount();
                                Logger.error(this, "currentItem:" + currentItem);
                                setCurrentItem(currentItem, true);
                            }
                        });
                    }
                }
            }
        }.start();

    }

    /**
     * 停止轮播
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
        handler = null;
    }

    /**
     * 设置轮播时间间隔，默认为2s
     * 
     * @param timeSpan 时间间隔
     */
    public void setTimeSpan(long timeSpan) {
        scrollDuration = timeSpan;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN asks the listener to block parent scrolling, and UP or CANCEL releases it;
        // onTouchEvent repeats this for events the pager handles itself.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScrollable(false);
                break;
            case MotionEvent.ACTION_UP:
                setScrollable(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollable(true);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event, MOVE included, renews the stamp, so the 2 s pause counts from the last
        // event of a gesture.
        lastTouchTime = System.currentTimeMillis();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScrollable(false);
                break;
            case MotionEvent.ACTION_UP:
                setScrollable(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollable(true);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollable(boolean scrollable) {
        if (scrollableListener != null) {
            scrollableListener.setScrollable(scrollable);
        }
    }

    public void setScrollableListener(ScrollCallback scrollableListener) {
        this.scrollableListener = scrollableListener;
    }

    @Override
    public RecyclingPagerAdapter getAdapter() {
        // The adapter must be a RecyclingPagerAdapter, or this cast throws ClassCastException on
        // every call, the worker loop's calls included.
        return (RecyclingPagerAdapter) super.getAdapter();
    }

}
