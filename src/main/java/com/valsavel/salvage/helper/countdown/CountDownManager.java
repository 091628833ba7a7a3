/*
 * Keeps a process-wide registry that groups countdown views by refresh interval: entriesByKey
 * holds one CountDownController per interval, and viewEntries maps each view's Integer tag to the
 * controller now driving it. startCountDown binds the view to its interval's controller, first
 * removing it from any other controller, and then starts it there. stopView unbinds a view and
 * tears everything down once no view is left. The manager also answers isViewTracked for the
 * controllers, so a view stops receiving ticks once its tag is unbound.
 */
package com.valsavel.salvage.helper.countdown;

import android.util.SparseArray;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 倒计时管理类
 *
 */
public class CountDownManager implements TagChecker {

    /**
     * Created lazily on the first call to getInstance.
     */
    private static CountDownManager instance;

    public static CountDownManager getInstance() {
        if (null == instance) {
            instance = new CountDownManager();
        }
        return instance;
    }

    // 根据业务传入的刷新间隔存储Controller
    private volatile Map<Long, CountDownController> entriesByKey;
    // key为控件Tag，value为Controller，因为有不同的刷新间隔，所以对应多个控制器
    private volatile SparseArray<CountDownController> viewEntries;

    /**
     * With autoCreate false, this only looks the controller up and returns null when none exists
     * for that interval.
     */
    protected CountDownController getOrCreate(long intervalMillis, boolean autoCreate) {
        CountDownController entry = null;
        if (!autoCreate) {
            entry = entriesByKey != null ? entriesByKey.get(intervalMillis) : null;
        } else {
            if (entriesByKey == null) {
                // Double-checked so that the map is created once, even when first calls race.
                synchronized (this) {
                    if (entriesByKey == null) {
                        entriesByKey = Collections.synchronizedMap(new LinkedHashMap<Long, CountDownController>());
                    }
                }
            }
            // Lookup and insert happen under one lock, so callers with the same interval share a
            // single controller.
            synchronized (this) {
                entry = entriesByKey.get(intervalMillis);
                if (entry == null) {
                    entry = new CountDownController(intervalMillis, this);
                    entriesByKey.put(intervalMillis, entry);
                }
            }
        }
        return entry;
    }

    /**
     * 开始，如果为相同的intervalMillis，那么共用一个Controller
     */
    public CountDownManager startCountDown(TextView view, long endTime, long intervalMillis,
                                           CountDownController.TickListener listener) {
        CountDownController entry = getOrCreate(intervalMillis, true);
        // Binding happens before the start, so the tag check in notifyTick passes from the first
        // tick.
        entry = bindView(view, entry);
        entry.startCountDown(view, endTime, listener);
        return this;
    }

    private CountDownController bindView(TextView view, CountDownController newEntry) {
        if (viewEntries == null) {
            synchronized (this) {
                if (viewEntries == null) {
                    viewEntries = new SparseArray<CountDownController>();
                }
            }
        }
        int id = new TextViewRef(view).getId();
        CountDownController oldEntry;
        synchronized (this) {
            oldEntry = viewEntries.get(id);
            // For example, a view tagged 7 that runs at interval 1000 and is restarted at 500 is
            // cancelled in the 1000 controller and remapped to the 500 controller.
            if (oldEntry != newEntry) {
                if (oldEntry != null) {
                    oldEntry.cancelView(view);
                }
                viewEntries.append(id, newEntry);
            } else {
                // For the same controller, the binding is kept, and that controller's
                // startCountDown replaces the view's entry.
                newEntry = oldEntry;
            }
        }
        return newEntry;
    }

    /**
     * 停止，如果不是最后一个View，只是cancel掉某个view的countDown
     */
    public void stopView(TextView view) {
        // If viewEntries was never created, stopAll stays false and the entry is null, so nothing
        // happens.
        CountDownController entry = removeView(view);
        boolean stopAll = false;
        if (viewEntries != null) {
            synchronized (this) {
                stopAll = viewEntries.size() == 0;
            }
        }
        if (stopAll) {
            // The last view is gone, so every controller and its timer is cancelled.
            cancel();
        } else if (entry != null) {
            entry.cancelView(view);
        }
    }

    private CountDownController removeView(TextView view) {
        CountDownController entry = null;
        int id = new TextViewRef(view).getId();
        if (viewEntries != null) {
            synchronized (this) {
                entry = viewEntries.get(id);
                if (entry != null) {
                    viewEntries.remove(id);
                }
            }
        }
        return entry;
    }

    /**
     * 取消全部倒计时
     */
    public void cancel() {
        // Controllers are cancelled and discarded, and the next start creates fresh ones through
        // getOrCreate.
        if (entriesByKey != null) {
            synchronized (this) {
                for (CountDownController entry : entriesByKey.values()) {
                    if (entry != null) {
                        entry.cancel();
                    }
                }
                entriesByKey.clear();
            }
        }
        if (viewEntries != null) {
            synchronized (this) {
                viewEntries.clear();
            }
        }
    }

    /**
     * Relies on viewEntries existing, which holds once a bindView has run. Tracking is per tag,
     * not per controller.
     */
    @Override
    public boolean isViewTracked(int id) {
        // 每次开启新的倒计时，就会调用startCountDown，则视图绑定到新的CountDownController
        return viewEntries.get(id) != null;
    }
}
