/*
 * Draws a copy of the first visible row's section header over the top of the list, after the rows
 * are drawn. setAdapter keeps a typed reference when the adapter is a SectionedBaseAdapter.
 * dispatchDraw asks that adapter for the section of the first visible position and passes the
 * previous header view back as convertView. It then measures and lays out the header and shifts it
 * up by as far as the next visible header has climbed into it. The click listener class reads the
 * same typed reference to turn list positions into section terms.
 */
package com.valsavel.salvage.widget.pin;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a {@link SectionedBaseAdapter} that keeps the header of the top section pinned
 * at its top; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Click listener in section terms: the list position is turned into section and position.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            // Needs the listener to be attached to a PinnedHeaderListView whose adapter is a
            // SectionedBaseAdapter.
            SectionedBaseAdapter adapter = ((PinnedHeaderListView) parent).sectionedAdapter;
            int section = adapter.getSectionForPosition(rawPosition);
            if (adapter.isSectionHeader(rawPosition)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(rawPosition), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    private SectionedBaseAdapter sectionedAdapter;
    private View pinnedHeader;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves the field null, which turns the pinned header off in
        // dispatchDraw.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so that the pinned header paints over them.
        super.dispatchDraw(canvas);
        // Nothing is pinned without an adapter, without rows, or before any row is laid out.
        if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = sectionedAdapter.getSectionForPosition(first);
        pinnedHeader = sectionedAdapter.getSectionView(section, pinnedHeader, this);
        ViewGroup.LayoutParams lp = pinnedHeader.getLayoutParams();
        // A fixed height from the header's layout params is used exactly; otherwise the header may
        // take up to the list's whole height.
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY), heightSpec);
        int headerHeight = pinnedHeader.getMeasuredHeight();
        // Laid out at the origin; the canvas translation below places it inside the padding.
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), headerHeight);

        // the next section's header, once it reaches the pinned one, pushes it up
        int top = 0;
        // Starts at child 1 because child 0 is the row the pinned header covers; first + i is
        // child i's adapter position.
        for (int i = 1; i < getChildCount(); i++) {
            if (sectionedAdapter.isSectionHeader(first + i)) {
                // Example: with top padding 0, a header height of 40 and the next header's top at
                // 25, top is -15, so the pinned header is drawn 15 pixels higher; with that top at
                // 60, min keeps it at 0.
                top = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - headerHeight);
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + top);
        // Keeps the header within its own bounds, whatever its draw does.
        canvas.clipRect(0, 0, pinnedHeader.getMeasuredWidth(), headerHeight);
        pinnedHeader.draw(canvas);
        // Undoes the translation and clip so that later drawing on this canvas is unaffected.
        canvas.restoreToCount(save);
    }
}
