package com.valsavel.salvage.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page of a ViewPager, with an indicator under the current tab that
 * follows the swipe. Each tab is inflated from the layout given to
 * {@link #setCustomTabView(int, int)}, which must be set before {@link #setViewPager(ViewPager)};
 * the current tab is marked selected.
 */
public class SlidingTabLayout extends HorizontalScrollView implements MarkNotifyListener {

    /** Colours of the indicator and of the dividers between tabs. */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /** Binds the mark (e.g. a count) shown in a tab view. */
    public interface TabListener {

        void onBindMarkView(View tab, int position);
    }

    private final TabStrip tabStrip;
    private final int titleOffset;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private int page;
    private TabListener listener;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * @param layoutResId layout of one tab
     * @param textViewId  the TextView in it that shows the page title
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * With true, the tabs share the width equally.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
        setFillViewport(distributeEvenly);
    }

    /**
     * The page shown when the pager is bound (or at once if it is).
     */
    public void setPage(int page) {
        this.page = page;
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
        notifyMarkChanged();
    }

    public MarkNotifyListener getSlidingTabLayoutMarkNotifyListener() {
        return this;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
                scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        populateTabStrip();
        pager.setCurrentItem(page);
        tabStrip.onPageScrolled(pager.getCurrentItem(), 0);
        selectTab(pager.getCurrentItem());
    }

    /**
     * Binds every tab's mark again through the {@link TabListener}.
     */
    @Override
    public void notifyMarkChanged() {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            listener.onBindMarkView(tabStrip.getChildAt(i), i);
        }
    }

    private void populateTabStrip() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            ((TextView) tabView.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        notifyMarkChanged();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private void scrollToTab(int position, float positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (positionOffset * tab.getWidth());
        if (position > 0 || positionOffset > 0) {
            x -= titleOffset;
        }
        scrollTo(x, 0);
    }

    /** The row of tabs; draws the indicator and the dividers over them. */
    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int indicatorThickness;
        private final int dividerThickness;
        private TabColorizer colorizer;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            indicatorThickness = (int) (2 * density);
            dividerThickness = Math.max(1, (int) (0.5f * density));
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int count = getChildCount();
            if (count == 0) {
                return;
            }
            int height = getHeight();
            int current = Math.min(position, count - 1);
            View tab = getChildAt(current);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (offset > 0 && current < count - 1) {
                View next = getChildAt(current + 1);
                left = offset * next.getLeft() + (1 - offset) * left;
                right = offset * next.getRight() + (1 - offset) * right;
            }
            paint.setColor(colorizer == null ? 0xff33b5e5 : colorizer.getIndicatorColor(current));
            canvas.drawRect(left, height - indicatorThickness, right, height, paint);
            for (int i = 0; i < count - 1; i++) {
                int x = getChildAt(i).getRight();
                paint.setColor(colorizer == null ? 0x20000000 : colorizer.getDividerColor(i));
                canvas.drawRect(x, height / 4, x + dividerThickness, height - height / 4, paint);
            }
        }
    }
}
