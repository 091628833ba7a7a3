/*
 * Holds page views taken off screen, keyed by view type and by the position they last showed, so a
 * pager adapter can pass one back to getView instead of inflating a new one. setViewTypeCount must
 * be called before any add or get, because it creates the arrays for each type.
 */
package com.valsavel.salvage.adapter.recycle;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class RecycleBin {

    private int viewTypeCount;

    private SparseArray<View>   singleScrap;
    private SparseArray<View>[] typedScraps;
    private View[] emptyViews = new View[0];
    private int[]  emptyTypes = new int[0];

    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        singleScrap = scrapViews[0];
        typedScraps = scrapViews;
    }

    View getScrapView(int position, int type) {
        // With a single type, the type argument is ignored. With several types, an out-of-range
        // type returns null and no view is reused.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(singleScrap, position);
        }
        else if (type >= 0 && type < typedScraps.length) {
            return retrieveFromScrap(typedScraps[type], position);
        }

        return null;
    }

    void addScrapView(View scrap, int position, int type) {
        if (viewTypeCount == 1) {
            singleScrap.put(position, scrap);
        }
        else {
            typedScraps[type].put(position, scrap);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Prefers the view last shown at the same position. Otherwise it takes the entry with the
     * largest position key, since SparseArray keeps its keys sorted. For keys 2, 5 and 7, position
     * 5 returns that view, while position 3 returns the view stored at 7. Either way, the view is
     * removed from the scrap.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        }
        else {
            return null;
        }
    }
}
