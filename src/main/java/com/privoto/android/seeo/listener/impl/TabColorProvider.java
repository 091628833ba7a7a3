/*
 * Supplies sliding-tab colors from app resources: the indicator uses colorPrimary and the divider
 * uses white.
 */
package com.privoto.android.seeo.listener.impl;

import android.content.Context;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.widget.slide.SlidingTabLayout;

/**
 * Title:      tab条颜色提供商<br>
 */
public class TabColorProvider implements SlidingTabLayout.TabColorizer {

    /**
     * Used only to reach the color resources.
     */
    private Context context;

    public TabColorProvider(Context context) {
        this.context = context;
    }

    @Override
    public int getIndicatorColor(int position) {
        // The position is ignored, so every tab gets the same indicator color.
        return context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int getDividerColor(int position) {
        return context.getResources().getColor(R.color.white);
    }

}
