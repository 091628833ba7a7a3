/*
 * Draws one dot per page, or one per real item for a CarouselAdapter, and centres the row in the
 * view. bindViewPager stores the pager and adds listeners: a page change only redraws, while an
 * adapter change also re-measures, since the dot count sets the width. onMeasure and onDraw each
 * read the count from the pager's current adapter.
 */
package com.valsavel.salvage.view.pager.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a bound ViewPager, centred, with the current page's dot
 * highlighted. With a {@link CarouselAdapter} there is one dot per real item.
 */
public class PageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 3 dp and the gap 8 dp, turned into pixels once from the display density; at
     * density 2 that is 6 px and 16 px.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    /**
     * Follows the pager's page and adapter from now on, and moves it to initialPage.
     */
    public void bindViewPager(ViewPager pager, int initialPage) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {

            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                requestLayout();
                invalidate();
            }
        });
        pager.setCurrentItem(initialPage);
        // The dot count may have changed with the newly bound pager, so both size and drawing are
        // redone.
        requestLayout();
        invalidate();
    }

    private int getDotCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof CarouselAdapter ? ((CarouselAdapter) adapter).getRealCount() : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // At density 2 with 5 dots, the width is 5 * 12 + 4 * 16 = 124 px plus padding; max keeps
        // 0 dots at 0 instead of -16.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        // Also covers an unbound pager, where getDotCount returns 0 before viewPager is used.
        if (count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        if (viewPager.getAdapter() instanceof CarouselAdapter) {
            current = ((CarouselAdapter) viewPager.getAdapter()).getRealPosition(current);
        }
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // The centre of the first dot is the left padding plus half the free width plus one
        // radius; 124 px of dots in an unpadded 224 px view start at 50 + 6 = 56.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Only the current real position gets the first colour; each following dot sits 2 *
            // radius + gap further right.
            paint.setColor(i == current ? 0xffff7f00 : 0xb0bbbbbb);
            canvas.drawCircle(x + i * (2 * radius + gap), y, radius, paint);
        }
    }
}
