/*
 * An ImageView whose AnimationDrawable runs only while the view is VISIBLE and its window has
 * focus, and is stopped otherwise. The state is worked out again on each visibility change and
 * each window-focus change. Other drawables are left alone, and a drawable set later is started or
 * stopped only at the next such change.
 */
package com.valsavel.salvage.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView {

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateAnimation() {
        boolean shouldAnimate = getVisibility() == View.VISIBLE && hasWindowFocus();

        if (getDrawable() != null) {
            applyAnimationState(getDrawable(), shouldAnimate);
        }
    }

    private void applyAnimationState(Drawable drawable, boolean animate) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

            if (animate) {
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        updateAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        updateAnimation();
    }
}
