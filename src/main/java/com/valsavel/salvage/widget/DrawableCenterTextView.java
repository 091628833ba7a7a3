/*
 * A TextView that shifts its drawing so the left compound drawable, the drawable padding and the
 * text sit centered as one block. Without a left drawable, it draws as a plain TextView.
 */
package com.valsavel.salvage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsavel.salvage.util.Logger;

/**
 * TextView that draws its left drawable and text centered together.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Logger.error(this, "###################onDraw####################");
        if (drawables != null) {
            // Index 0 of the compound drawables is the left one.
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                Logger.error(this, "########drawablePadding#######" + drawablePadding);
                float bodyWidth = drawableLeft.getIntrinsicWidth() + textWidth + drawablePadding;
                // Width 200 with text 80, drawable 24 and padding 8 gives a body of 112 and a
                // shift of (200 - 112) / 2 = 44 px.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
