/*
 * Item decoration that pads each RecyclerView item on all four sides with half the given spacing,
 * so neighbouring items end up one full spacing apart.
 */
package com.privoto.android.seeo.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//为每个条目四周添加间距
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * Constructor
     *
     * @param spacing
     */
    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division rounds down: spacing 10 gives 5 per side and gaps of 10, while spacing
        // 9 gives 4 per side and gaps of 8; the outer edges get half a gap.
        outRect.bottom = spacing / 2;
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.top = spacing / 2;

    }
}
