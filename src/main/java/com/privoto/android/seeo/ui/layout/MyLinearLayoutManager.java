/*
 * Measures a RecyclerView from the sizes of all its items rather than only the visible ones, so
 * that wrap_content works. onMeasure walks every adapter position and lets measureChild fetch,
 * bind, measure and recycle a view for it, reading the result back from the shared childSizes
 * buffer. Sizes along the scroll axis are added up, while the cross-axis size comes from the first
 * item only. The total is then fitted to the parent's measure spec before setMeasuredDimension.
 */
package com.privoto.android.seeo.ui.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按全部子项的内容来测量自身尺寸的LinearLayoutManager。
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Reused output buffer for measureChild: index 0 holds the last measured width and index 1 the
     * height, both including margins. Each loop step overwrites it.
     */
    private int[] childSizes = new int[2];

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 逐个测量所有子项来得出尺寸,使RecyclerView支持wrap_content;
     * 宽或高为精准模式时直接使用给定的尺寸, 为最大模式时不超过给定的尺寸。
     *
     * @param recycler   RecyclerView的缓存
     * @param state      RecyclerView的状态
     * @param widthSpec  测量尺寸的寬
     * @param heightSpec 测量尺寸的高
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Example, vertical with three items of heights 40, 50 and 60: height becomes 150 and
        // width is the first item's width. With no items both stay 0.
        for (int i = 0; i < getItemCount(); i++) {
            if (getOrientation() == HORIZONTAL) {
                // Along the scroll axis the child is measured UNSPECIFIED so it can take its full
                // length; the cross axis keeps the parent's spec.
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), heightSpec, childSizes);
                width = width + childSizes[0];
                if (i == 0) {
                    height = childSizes[1];
                }
            } else {
                measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);
                height = height + childSizes[1];
                if (i == 0) {
                    width = childSizes[0];
                }
            }
        }

        // 判断宽度方向的测试模式是否为精准模式
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
                break;
            default:
                //do nothing
        }

        // 判断高度方向的测量模式是否为精准模式
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
                break;
            default:
                //do nothing;

        }
        setMeasuredDimension(width, height);
    }

    /**
     * Binds the view before measuring so its size reflects the item's data, and measures it
     * against the given specs minus this manager's padding. It writes the size with margins into
     * dimensions, then hands the view back to the recycler so the later layout pass can reuse it.
     */
    private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] dimensions) {
        View view = recycler.getViewForPosition(i);
        recycler.bindViewToPosition(view, i);
        if (null == view) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        view.measure(ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight(), lp.width),
                ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height));

        // 子View的尺寸加上外边距
        dimensions[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        dimensions[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
        // 测量完后放回缓存
        recycler.recycleView(view);
    }
}
