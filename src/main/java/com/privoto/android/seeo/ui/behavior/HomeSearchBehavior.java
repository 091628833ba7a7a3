/*
 * Fades a RelativeLayout sibling of a NestedScrollView as the scroll view moves. When
 * CoordinatorLayout asks about dependencies, the behavior registers itself as the scroll view's
 * scroll listener and remembers the RelativeLayout. Every scroll change then sets that view's
 * alpha to the scroll distance divided by 160. The nested-scroll callbacks cast to
 * NestedScrollView and hand off to public methods that use the base behavior; only vertical nested
 * scrolling is accepted.
 */
package com.privoto.android.seeo.ui.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 此类控制父容器的联动
 */
public class HomeSearchBehavior extends CoordinatorLayout.Behavior implements NestedScrollView.OnScrollChangeListener {

    /**
     * Pixels of scroll for alpha to rise from 0 to 1; for example, scrollY 40 gives 0.25 and 160
     * gives 1.0.
     */
    private float alphaScrollRange = 160;

    /**
     * Null until isDependentView has seen a RelativeLayout, and it is read on every scroll change.
     */
    private View  dependentView;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View view, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Each override casts the view, so the view this behavior is attached to must be a
        // NestedScrollView.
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

    public HomeSearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 监听滚动，并记录作为依赖的RelativeLayout
     * 
     * @param parent
     * @param child
     * @param dependency
     * @return
     */
    public boolean isDependentView(CoordinatorLayout parent, NestedScrollView child, View dependency) {
        // The listener is set on every dependency check, for every sibling, replacing the previous
        // one; the result is the same each time.
        child.setOnScrollChangeListener(this);
        if (dependency instanceof RelativeLayout) {
            // With several RelativeLayout siblings, the last one checked is the one whose alpha
            // changes.
            dependentView = dependency;
        }
        return dependency instanceof RelativeLayout;
    }

    /**
     * 寻找对嵌套滚动的支持
     * 
     * @param coordinatorLayout
     * @param child
     * @param directTargetChild
     * @param target
     * @param nestedScrollAxes
     * @return 垂直方向（轴标志 2）的嵌套滚动时返回true
     */
    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child,
                                      View directTargetChild, View target, int nestedScrollAxes) {
        // Any axis value with the vertical bit set passes, including 3 for both axes; 1 alone is
        // rejected.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * 当正在使用的View处理嵌套滚动时调用
     * 
     * @param coordinatorLayout
     * @param child
     * @param target
     * @param dxConsumed
     * @param dyConsumed
     * @param dxUnconsumed
     * @param dyUnconsumed
     */
    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Adds nothing to the base Behavior; the fading is driven by onScrollChange instead.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * 随着滚动位移改变依赖View的透明度
     */
    private void updateViewAlpha(NestedScrollView nestedScrollView) {
        // Negative scrollY from overscroll is negated, so -80 gives the same 0.5 as 80.
        if (nestedScrollView.getScrollY() > 0) {
            float alpha = (float) nestedScrollView.getScrollY() / alphaScrollRange;
            dependentView.setAlpha(alpha);
        } else {
            float alpha = (float) -nestedScrollView.getScrollY() / alphaScrollRange;
            dependentView.setAlpha(alpha);
        }
    }

    /**
     * 当正在使用的View决定模拟一个快速滚动时被调用。
     * 
     * @param coordinatorLayout
     * @param child
     * @param target
     * @param velocityX
     * @param velocityY
     * @return
     */
    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, NestedScrollView child, View target,
                                        float velocityX, float velocityY) {
        // Returns the base Behavior's answer unchanged.
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha is computed from the view's current scroll offset, not from the scrollY argument.
        updateViewAlpha(v);
    }
}
