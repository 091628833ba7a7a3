/*
 * An autocomplete text field with a right compound drawable that either toggles password
 * visibility or clears the text. In password mode, a separate clear button is painted by
 * ClearTextDrawable. setCompoundDrawablesWithIntrinsicBounds keeps the drawables in fields, and
 * onDraw hides or restores the right drawable depending on whether there is text. onTouchEvent
 * compares the tap's x position with the right edge to pick toggling, clearing or default
 * handling. Filtering runs on focus and at any text length, so suggestions can be requested for an
 * empty field.
 */
package com.privoto.android.seeo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.DrawableClickListener;
import com.valsavel.salvage.tool.DisplayUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;

public class CustomizeEditText extends AutoCompleteTextView {

    private Drawable rightDrawable;
    private Drawable leftDrawable;
    private Drawable bottomDrawable;
    private Drawable topDrawable;
    private Drawable clearDrawable;
    private boolean passwordMode;

    /**
     * While true, a tap on the right drawable switches to plain visible text and the hide icon;
     * each tap flips it.
     */
    private boolean passwordShown = true;

    /**
     * Raw screen coordinates of the last ACTION_UP, compared against the top and bottom drawable
     * bounds.
     */
    private int touchX;
    private int touchY;

    private DrawableClickListener drawableClickListener;

    public CustomizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomizeEditText);

        // Password mode is read from index 0 of the CustomizeEditText styleable and defaults to
        // false.
        passwordMode = ta.getBoolean(0, false);

        this.setLongClickable(false);
    }

    /**
     * This constructor reads no attributes, so passwordMode stays false.
     */
    public CustomizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLongClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (passwordMode && !ValidationUtil.isEditTextEmpty(CustomizeEditText.this)) {
            Rect rect = canvas.getClipBounds();
            // The ClearTextDrawable is built once and keeps the first clip rect for positioning;
            // later setBounds calls change only its Drawable bounds. Once it exists, onTouchEvent
            // also enables tap-to-clear.
            if (clearDrawable == null) {
                clearDrawable = new ClearTextDrawable(rect, this);
            }
            clearDrawable.setBounds(rect);
            clearDrawable.draw(canvas);
        } else if (!passwordMode) {
            // the right drawable is only shown while there is text
            if (ValidationUtil.isEditTextEmpty(CustomizeEditText.this)) {
                setCompoundDrawables(leftDrawable, topDrawable, null, bottomDrawable);
            } else {
                setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Null left, top or bottom arguments keep the previously stored drawables. The right
        // drawable is stored only while none is held: calling with right A and then right B keeps
        // and shows A.
        if (left != null) {
            leftDrawable = left;
        }
        if (rightDrawable == null) {
            rightDrawable = right;
        }
        if (top != null) {
            topDrawable = top;
        }
        if (bottom != null) {
            bottomDrawable = bottom;
        }

        super.setCompoundDrawablesWithIntrinsicBounds(left, top, rightDrawable, bottom);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is inspected; every other action goes straight to the default handling
        // below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Logger.debug(this, "#########ACTION_DOWN##########");
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                // Taps inside the bottom or top drawable's bounds get default handling and skip
                // the right-side checks.
                if (null != bottomDrawable && bottomDrawable.getBounds().contains(touchX, touchY)) {
                    return super.onTouchEvent(event);
                } else if (null != topDrawable && topDrawable.getBounds().contains(touchX, touchY)) {
                    return super.onTouchEvent(event);
                } else if (null != rightDrawable) {
                    Logger.error(this, "#######getCompoundDrawables#######" + getCompoundDrawables().length + "  getRight()");
                    // a tap on the right drawable toggles the password visibility, or clears the text
                    if (event.getX() >= (getWidth() - getPaddingRight() - rightDrawable.getBounds().width())) {
                        if (passwordMode) {
                            if (passwordShown) {
                                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                rightDrawable = getResources().getDrawable(R.mipmap.hide_password);
                                super.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
                            } else {
                                setTransformationMethod(PasswordTransformationMethod.getInstance());
                                rightDrawable = getResources().getDrawable(R.mipmap.show_password);
                                super.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
                            }
                            passwordShown = !passwordShown;
                        } else {
                            TextKeyListener.clear(getText());
                        }
                        // The tap is consumed here and never reaches the superclass.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return true;
                    }
                }
                // a tap on the clear button left of the right drawable clears the text; the
                // button is drawn 78dp in from the right edge
                int rightWidth = rightDrawable == null ? 0 : rightDrawable.getBounds().width();
                // Example: width 1000px, right padding 20px, right drawable 60px wide, 78dp =
                // 156px at density 2. The tap clears the text when 724 < x < 920.
                if (null != clearDrawable
                        && event.getX() < (getWidth() - getPaddingRight() - rightWidth)
                        && event.getX() > (getWidth() - rightWidth * 2 - DisplayUtil.dpToPx(getContext(), 78))) {
                    TextKeyListener.clear(getText());
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {

        rightDrawable = null;
        bottomDrawable = null;
        leftDrawable = null;
        topDrawable = null;
        super.finalize();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if ((focused) && (getAdapter() != null)) //明确调用performFiltering方法
            performFiltering(getText(), 0);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true lets filtering run even with no characters typed, which the focus handler
        // relies on.
        return true;
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        drawableClickListener = listener;
    }

}
