package com.valsavel.salvage.adapter.recycle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.valsavel.salvage.view.pager.carousel.CarouselAdapter;

/**
 * A {@link PagerAdapter} which recycles views for improved
 * memory performance. This adapter should be used if you are displaying a set of pages (e.g. images in a gallery)
 * that will contain a potentially large  number of
 * items. In particular, it avoids creating a {@link View} for every item in
 * the adapter.
 *
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter
            implements CarouselAdapter{

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        // Each adapter owns its own bin.
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // getViewTypeCount is called while the object is still being constructed, so an override
        // must not depend on subclass fields.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Type -1 bypasses the bin both here and in destroyItem.
        final int viewType = getItemViewType(position);
        // a view type of -1 is never recycled
        final View view = getView(position, viewType != -1 ? recycleBin.getScrapView(position,
                                                                                     viewType) : null,
                                  container);
        container.addView(view);

        // The view itself is the page key, which is why isViewFromObject compares identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final View view = (View) object;
        container.removeView(view);
        // The type is read again at destroy time, so it must still match the type the page was
        // created with.
        final int viewType = getItemViewType(position);
        if (viewType != -1) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either create a View
     * manually or inflate it from an XML layout file. When the View is inflated, the adapter can reuse another
     * view if
     * it is available.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of
     *                    an appropriate type before using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view. Heterogeneous lists can specify their number
     *                    of view types, so that this View is always of the right type (see {@link #getViewTypeCount()}
     *                    and {@link #getItemViewType(int)}).
     * @param container   The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
