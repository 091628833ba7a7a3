/*
 * An autocomplete text field that treats the first non-null right-hand compound drawable as a
 * clear icon, wipes the text when a touch lifts over that icon, and shows its suggestions as soon
 * as it gains focus, even with empty text. The cursor is visible only while the view has focus,
 * and long-press is disabled in both constructors.
 */
package com.privoto.android.seeo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class NormalEditText extends AutoCompleteTextView {

	/**
	 * Set once from the first non-null right drawable passed in; later right drawables are
	 * ignored.
	 */
	private Drawable clearDrawable;
	private int touchUpX;
	private int touchUpY;

	public NormalEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(false);
	}

	public NormalEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLongClickable(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if (clearDrawable == null) {
			clearDrawable = right;
		}
		// The left drawable is always dropped, and the stored clear icon always takes the right
		// slot.
		super.setCompoundDrawablesWithIntrinsicBounds(null, top, clearDrawable, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With width 400, right padding 10 and a 40-px-wide icon, an ACTION_UP at x ≥ 350 clears
		// the text.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = (int) event.getRawX();
			touchUpY = (int) event.getRawY();
			// A tap whose X falls within the clear icon's width from the right edge wipes the
			// text and is consumed, so super never sees this ACTION_UP.
			if (clearDrawable != null && event.getX() >= (getWidth() - getPaddingRight() - clearDrawable.getBounds().width())) {
				TextKeyListener.clear(getText());// 删除文字
				event.setAction(MotionEvent.ACTION_CANCEL);// 丢弃事件
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		clearDrawable = null;
		super.finalize();
	}

	@Override
	public boolean enoughToFilter() {
		// Lets filtering run at any text length, including empty.
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if(focused&&getAdapter()!=null){
			// Runs the filter directly so suggestions appear on focus without typing.
			performFiltering(getText(), 0);
		}
		if(focused){
			setCursorVisible(true);
		}else{
			setCursorVisible(false);
		}
	}
}
