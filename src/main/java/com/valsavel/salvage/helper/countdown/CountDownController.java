/*
 * Drives countdowns for several TextViews that share one tick interval, using a single
 * CountDownTimer that runs until the latest end time among them. Each view is kept in a
 * SparseArray under its Integer tag. On every tick, all entries are checked against
 * SystemClock.elapsedRealtime(), so end times must be on that clock. Unfinished entries get onTick
 * with their remaining time, and finished ones get onFinish and are dropped. CountDownManager
 * creates the controller and calls startCountDown, cancelView and cancel.
 */
package com.valsavel.salvage.helper.countdown;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.SparseArray;
import android.widget.TextView;

import com.valsavel.salvage.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时控制器类
 *
 */
public class CountDownController {

    /**
     * Holds one view through a weak reference, its adjusted end time and its listener.
     */
    private static class CountDownEntry {
        TextViewRef  viewRef;
        long         endTime;
        TickListener listener;

        public CountDownEntry(TextViewRef viewRef, long endTime, TickListener listener) {
            super();
            this.viewRef = viewRef;
            this.endTime = endTime;
            this.listener = listener;
        }
    }

    public interface TickListener {
        void onTick(TextView view, long millisUntilFinished);

        void onFinish(TextView view);
    }

    /**
     * Serves both as the timer's tick period and as the remaining-time threshold at or below which
     * an entry counts as finished.
     */
    private final long         intervalMillis;
    /**
     * Stays null until the first start and again after clearEntries; ensureEntries recreates it.
     */
    private SparseArray<CountDownEntry> entries;
    private CountDownTimer timer;
    private TagChecker           tagChecker;
    private long                 endMillis;           // 最近一次创建计时器时的结束时间

    /**
     * tagChecker decides in notifyTick whether a view's current tag is still bound to a countdown.
     */
    CountDownController(long intervalMillis, TagChecker tagChecker) {
        this.intervalMillis = intervalMillis;
        this.tagChecker = tagChecker;
    }

    /**
     * 开始倒计时
     * 如果endTime <= 当前时间，则直接就会触发倒计时完成的事件，而不会触发刷新view的事件
     */
    protected void startCountDown(TextView view, long endTime, TickListener listener) {
        TextViewRef viewRef = new TextViewRef(view);
        // For example, endTime 10000 with interval 1000 gives 10999.
        long adjustMillis = computeEndTime(endTime);
        CountDownEntry newEntry = new CountDownEntry(viewRef, adjustMillis, listener);
        ensureEntries();
        long currentMillis = SystemClock.elapsedRealtime();
        int id = viewRef.getId();
        // 直接倒计时处理的话可能已经完成了
        if (processEntry(newEntry, currentMillis)) {
            // The listener's onFinish has already fired. Any earlier entry under the same tag is
            // dropped, and no timer is created.
            entries.remove(id);
        } else {
            // For a key that is already present, append replaces the earlier entry for the same
            // tag.
            entries.append(id, newEntry);
            long millisInFuture = adjustMillis - currentMillis;
            Logger.error(this, "adjustMillis:" + adjustMillis + "  currentMillis:" + currentMillis + " millisInFuture" +
                    millisInFuture);
            // The shared timer runs to the latest end time; a shorter countdown keeps it
            if (millisInFuture > 0 && (timer == null || adjustMillis > endMillis)) {
                DebugLog.debug("create CountDownTimer: " + millisInFuture);
                endMillis = adjustMillis;
                // The old timer is cancelled first, so that two timers never tick the same
                // entries.
                cancelTimer();
                timer = new CountDownTimer(millisInFuture, intervalMillis) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        onTimerTick(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        DebugLog.debug("onFinish()");
                        onTimerFinish();
                    }
                }.start();
            }
        }
    }

    private void ensureEntries() {
        if (entries == null) {
            entries = new SparseArray<CountDownEntry>();
        }
    }

    private long computeEndTime(long endTime) {
        // An entry finishes once now is at least endTime − 1, and each reported remaining time is
        // intervalMillis − 1 above the true value. For example, 2500 ms left at interval 1000 is
        // reported as 3499.
        return endTime + intervalMillis - 1;
    }

    private void onTimerTick(long millisUntilFinished) {
        // millisUntilFinished is ignored, and each entry computes its own remaining time.
        try {
            if (entries != null) {
                List<CountDownEntry> finishedEntries = new ArrayList<CountDownEntry>();
                long currentMillis = SystemClock.elapsedRealtime();
                // 通知每个entry，并收集已完成的entry
                for (int i = 0; i < entries.size(); i++) {
                    CountDownEntry entry = entries.valueAt(i);
                    if (processEntry(entry, currentMillis)) {
                        finishedEntries.add(entry);
                    }
                }
                // Removal waits until after the index loop, because removing inside it would shift
                // later entries down and skip one.
                if (!finishedEntries.isEmpty()) {
                    for (CountDownEntry entry : finishedEntries) {
                        int id = entry.viewRef.getId();
                        entries.remove(id);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理每个entry，返回是否已完成
     */
    private boolean processEntry(CountDownEntry entry, long currMillis) {
        DebugLog.debug("doOnTickOrFinish() # id: " + entry.viewRef.getId());
        boolean finished;
        // 通知控件刷新
        if (entry.endTime > currMillis && entry.endTime - currMillis > intervalMillis) {
            notifyTick(entry, currMillis);
            finished = false;
        } else {
            notifyFinish(entry);
            finished = true;
        }
        return finished;
    }

    private void notifyTick(CountDownEntry entry, long currMillis) {
        long remainingMs = entry.endTime - currMillis;
        TickListener listener = entry.listener;
        TextView view = entry.viewRef.getView();
        // A recycled view may carry a new tag by now, and it is only updated while that tag is
        // bound in the manager. The tag must be an Integer.
        if (remainingMs > 0 && view != null && listener != null && tagChecker.isViewTracked((Integer) view.getTag())) {
            listener.onTick(view, remainingMs);
        }
    }

    private void notifyFinish(CountDownEntry entry) {
        TextViewRef viewRef = entry.viewRef;
        DebugLog.debug("doOnFinish() # id: " + viewRef.getId());
        TextView view = viewRef.getView();
        TickListener listener = entry.listener;
        // A view that has been garbage collected is skipped without a callback, and no tag check
        // is made here.
        if (view != null && listener != null) {
            listener.onFinish(view);
        }
    }

    /**
     * 所有的倒计时均完成
     */
    private void onTimerFinish() {
        // The timer runs until the latest end, so any entries still left are reported finished,
        // and then the map is dropped.
        try {
            if (entries != null) {
                for (int i = 0; i < entries.size(); i++) {
                    CountDownEntry entry = entries.valueAt(i);
                    notifyFinish(entry);
                }
                clearEntries();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消倒计时的某个view
     */
    protected void cancelView(TextView view) {
        // Removes the entry without calling onFinish. A null view throws from TextViewRef before
        // the try block is reached.
        int id = new TextViewRef(view).getId();
        try {
            if (entries != null) {
                CountDownEntry entry = entries.get(id);
                if (entry != null) {
                    entries.remove(id);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消倒计时Controller的所有View
     */
    protected void cancel() {
        // Stops everything without any onFinish callbacks.
        clearEntries();
        cancelTimer();
    }

    private void clearEntries() {
        if (entries != null) {
            entries.clear();
            entries = null;
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
