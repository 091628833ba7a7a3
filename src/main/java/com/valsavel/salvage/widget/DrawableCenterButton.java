/*
 * A RadioButton that draws its right compound drawable and its text as one block, centered across
 * the view's width.
 */
package com.valsavel.salvage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 实现背景居中显示，点击水波纹也是居中的Button
 */
public class DrawableCenterButton extends RadioButton {

    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 2 of the compound drawables is the right one; without it, the text draws as
            // usual.
            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = drawableRight.getIntrinsicWidth() + textWidth + drawablePadding;
                //设置padding，防止点击的时候有波纹效果时不居中
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
                // Half of the free width moves the block to the middle: width 300, text 100,
                // drawable 40 and padding 10 give a body of 150, a right padding of 150 and a
                // shift of 75.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }

        super.onDraw(canvas);
    }
}
