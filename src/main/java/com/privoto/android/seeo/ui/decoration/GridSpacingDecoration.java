/*
 * Item decoration that gives each RecyclerView item a fixed gap only on its bottom and right, so
 * items are spaced apart but the first row and column have no top or left gap.
 */
package com.privoto.android.seeo.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * Constructor
     *
     * @param spacing
     */
    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spacing 8, neighbouring items end up 8 apart, and the last column has an extra 8 on
        // its right edge.
        outRect.bottom = spacing;
        outRect.right = spacing;

    }
}
