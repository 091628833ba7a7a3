/*
 * CoordinatorLayout behavior for a NestedScrollView that fades a FrameLayout sibling as the
 * content scrolls. layoutDependsOn registers this object as the scroll view's scroll listener and
 * remembers the FrameLayout; each scroll change then sets that view's alpha from the scroll
 * offset. Each nested-scroll callback casts the view to NestedScrollView and delegates to a public
 * method that logs and uses the base behavior. Only vertical nested scrolling is accepted.
 */
package com.privoto.android.seeo.ui.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.valsavel.salvage.util.Logger;

public class GenerateOrderBehavior extends CoordinatorLayout.Behavior implements NestedScrollView.OnScrollChangeListener {

    /**
     * The scroll distance in pixels that maps alpha from 0 up to 1; for example, scrollY 80 gives
     * 80 / 160 = 0.5.
     */
    private float alphaScrollRange = 160;
    /**
     * Set in isDependentView and null until a FrameLayout sibling has been checked.
     */
    private View  dependentView;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View view, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The view this behavior is attached to must be a NestedScrollView, or the cast throws.
        handleNestedScroll(coordinatorLayout, (NestedScrollView) view, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View view, View target, float velocityX,
                                    float velocityY) {
        return handleNestedPreFling(coordinatorLayout, (NestedScrollView) view, target, velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View view, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        return acceptNestedScroll(coordinatorLayout, (NestedScrollView) view, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependentView(parent, (NestedScrollView) child, dependency);
    }

    public GenerateOrderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDependentView(CoordinatorLayout parent, NestedScrollView child, View dependency) {
        // Runs for every sibling check and replaces the scroll view's single scroll-change
        // listener each time.
        child.setOnScrollChangeListener(this);
        if (dependency instanceof FrameLayout) {
            Logger.debug(this, "########layoutDependsOn###########");
            // If several siblings are FrameLayouts, the last one checked becomes the faded view.
            dependentView = dependency;
        }
        return dependency instanceof FrameLayout;
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child,
                                      View directTargetChild, View target, int nestedScrollAxes) {
        //只接收垂直方向（轴标志 2）的嵌套滚动
        Logger.debug(this, "########onStartNestedScroll###########");
        // Only the vertical bit is tested, so a value of 3 (both axes) is accepted and 1
        // (horizontal only) is not.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Logger.debug(this, "########onNestedScroll###########");
        // Logs, then defers to the base Behavior.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    private void updateViewAlpha(NestedScrollView nestedScrollView) {
        // Both branches compute |scrollY| / 160, so an overscroll of -40 gives 0.25, and 0 gives
        // 0.
        if (nestedScrollView.getScrollY() > 0) {
            float alpha = (float) nestedScrollView.getScrollY() / alphaScrollRange;
            dependentView.setAlpha(alpha);
        } else {
            float alpha = (float) -nestedScrollView.getScrollY() / alphaScrollRange;
            dependentView.setAlpha(alpha);
        }

    }

    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target,
                                        float velocityX, float velocityY) {
        Logger.debug(this, "########onNestedPreFling###########");
        // Logs, then returns the base Behavior's answer, so the fling is not handled here.
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Logger.debug("HomeSearchBehavior", "#############onScrollChange#############" + scrollY);
        // Alpha is taken from the view's current scroll offset, not from the scrollY argument.
        updateViewAlpha(v);
    }
}
