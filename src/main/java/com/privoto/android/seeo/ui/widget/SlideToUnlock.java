/*
 * A slide-to-unlock control that inflates a label, a background, a MySeekBar and a finish icon,
 * styled from SlideToUnlockView attributes. Releasing below 90 animates progress back to 0.
 * Releasing at 90 or more snaps the bar to 100, freezes it and notifies the unlock and progress
 * listeners. init waits 200 ms on a background thread, then resetSlider on the UI thread restores
 * a completed slider.
 */
package com.privoto.android.seeo.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.ThreadManager;

public class SlideToUnlock extends RelativeLayout {

    private MySeekBar seekBar;
    private TextView label;
    private View sliderBackground;

    private int thumbWidth;
    private Drawable thumbDrawable;
    private Drawable backgroundDrawable;

    private OnUnlockListener unlockListener;
    private OnProgressListener progressListener;
    /**
     * False from completion until resetSlider runs; resetSlider restores the thumb and re-enables
     * seeking only while this is false.
     */
    private boolean ready = true;
    /**
     * Decided on ACTION_DOWN and reused for the rest of the gesture.
     */
    private boolean thumbTouched;

    private ImageView finishIcon;

    public SlideToUnlock(Context context) {
        super(context);
        initViews(context, null);
    }

    public SlideToUnlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SlideToUnlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    private void initViews(Context context, AttributeSet attrs) {
        // In layout preview nothing is inflated and the fields stay null, which is why onMeasure
        // returns early too.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slidetounlock_lt, this, true);
        label = (TextView) findViewById(R.id.slider_label);
        seekBar = (MySeekBar) findViewById(R.id.slider_seekbar);
        sliderBackground = findViewById(R.id.slider_bg);
        finishIcon = (ImageView) findViewById(R.id.slide_to_unlock_finish);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideToUnlockView);
        // Attributes are read by index: 0 is the label, 1 the thumb and 2 the background.
        String labelText = a.getString(0);

        thumbDrawable = a.getDrawable(1);
        if (thumbDrawable == null) {
            thumbDrawable = getResources().getDrawable(R.mipmap.slide_arrow);
        }
        backgroundDrawable = a.getDrawable(2);
        a.recycle();

        // The thumb's intrinsic width is the touch threshold used by the listener below.
        thumbWidth = thumbDrawable.getIntrinsicWidth();

        if (backgroundDrawable != null) {
            sliderBackground.setBackgroundDrawable(backgroundDrawable);
        }

        if (labelText != null) {
            label.setText(labelText);
        }

        label.setPadding(0, 0, 0, 0);

        seekBar.setThumb(thumbDrawable);
        seekBar.setThumbOffset(0);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));

        // touches are only handled when they start right of the thumb
        seekBar.setOnTouchListener(new OnTouchListener() {
            // Returning true consumes the event, so the SeekBar's own handling is skipped. Only
            // gestures whose down lands at x ≤ thumbWidth reach the SeekBar, and the up and move
            // events follow the same decision.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    thumbTouched = event.getX() > thumbWidth;
                    return thumbTouched;
                case MotionEvent.ACTION_UP:
                    return thumbTouched;
                case MotionEvent.ACTION_MOVE:
                    return thumbTouched;
                }
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.error(this, "progress:" + seekBar.getProgress() + "  enabled:" + SlideToUnlock.this.seekBar.isEnabled());
                // Example: releasing at 89 animates back to 0, while releasing at 90 snaps to 100.
                if (seekBar.getProgress() < 90) {
                    resetProgress(seekBar);
                } else {
                    // Freezing the bar ignores further touches until resetSlider makes it seekable
                    // again.
                    SlideToUnlock.this.seekBar.setSeekable(false);
                    SlideToUnlock.this.seekBar.setProgress(100);
                    // ready is cleared so that resetSlider makes the bar seekable again. The thumb
                    // is hidden and the finish icon shown only when an unlock listener is set.
                    ready = false;
                    if (unlockListener != null) {
                        seekBar.setThumb(null);
                        finishIcon.setVisibility(VISIBLE);
                        unlockListener.onUnlock();
                    }
                    if (progressListener != null) {
                        // Progress was just set to 100, so the progress listener receives 100.
                        progressListener.onProgress(seekBar.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    private void resetProgress(SeekBar seekBar) {
        // Animates the "progress" property back to 0 over the platform medium animation time.
        ObjectAnimator anim = ObjectAnimator.ofInt(seekBar, "progress", 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        anim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            return;
        }

        // With a wrap_content height, the background is sized to the seek bar's height from the
        // last layout plus 3dp.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            sliderBackground.getLayoutParams().height = seekBar.getHeight() + dpToPx(3);
        }
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: 3dp at density 2.0 gives 6px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface OnUnlockListener {
        void onUnlock();
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public void init() {
        // restores the slider after a short delay
        new Thread() {
            @Override
            public void run() {
                try {
                    // If interrupted, the stack trace is printed and the reset still runs.
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                resetSlider();
            }
        }.start();

    }

    private void resetSlider() {
        ThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A completed slider gets its thumb back, loses the finish icon, becomes seekable
                // again and animates to 0. In every case the bar is re-enabled and ready is set.
                if (!ready) {
                    seekBar.setSeekable(true);
                    finishIcon.setVisibility(GONE);
                    seekBar.setThumb(thumbDrawable);
                    seekBar.setThumbOffset(0);
                    seekBar.setEnabled(true);
                    resetProgress(seekBar);
                }
                Logger.error(this, "##############initDelay#############");
                seekBar.setEnabled(true);
                ready = true;
            }
        });
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the seek bar's enabled state changes; the layout's own state is left as is.
        seekBar.setEnabled(enabled);
    }

}
