/*
 * Keeps a slide-to-unlock control and an optional action view enabled only while every given
 * EditText has text. Each bind method adds a TextWatcher to every field, and the slide variants
 * also listen to slide progress. Every change reruns one state check, which also runs once at bind
 * time so the initial state is right. The view is enabled only when all fields have text and the
 * slide, if visible, is at progress 100.
 */
package com.privoto.android.seeo.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.ui.widget.SlideToUnlock;

public class SlideBinder {

    /**
     * Binds the slide and the view together. The view enables once all fields are filled and the
     * slide reaches 100. Clearing any field disables both and calls init on the slide.
     */
    public static void bindSlideAndView(final SlideToUnlock slide, final TextView view, final EditText... texts) {
        for (EditText text : texts) {
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSlideState(slide, view, texts);
                }
            });
        }
        if (null != slide) {
            slide.setOnProgressListener(new SlideToUnlock.OnProgressListener() {

                @Override
                public void onProgress(int progress) {
                    updateSlideState(slide, view, texts);
                }
            });
        }
        updateSlideState(slide, view, texts);
    }

    /**
     * Works like bindSlideAndView but passes a null view, so only the slide's enabled state
     * follows the fields.
     */
    public static void bindSlide(final SlideToUnlock slide, final EditText... texts) {
        for (EditText text : texts) {
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSlideState(slide, null, texts);
                }
            });
        }
        if (null != slide) {
            slide.setOnProgressListener(new SlideToUnlock.OnProgressListener() {

                @Override
                public void onProgress(int progress) {
                    updateSlideState(slide, null, texts);
                }
            });
        }
        updateSlideState(slide, null, texts);
    }

    private static void updateSlideState(SlideToUnlock slide, TextView view, EditText... texts) {
        for (EditText text : texts) {
            // The first empty field disables the slide, calls its init, disables the view, and
            // returns before later fields are checked.
            if (text.getText().length() == 0) {
                if (null != slide) {
                    slide.setEnabled(false);
                    slide.init();
                }
                if (null != view) {
                    view.setEnabled(false);
                }
                return;
            }
            if (null != slide) {
                slide.setEnabled(true);
            }
            // Enables the view early when the slide is already at 100. The final block below still
            // decides the view's state once all fields pass.
            if (null != slide && null != view && slide.getProgress() == 100) {
                view.setEnabled(true);
            }
        }
        // Reached only when no field is empty, or when there are no fields. The view is enabled,
        // then disabled again if the slide is visible and below 100, so a hidden slide does not
        // block the view.
        if (null != view) {
            view.setEnabled(true);
            if (null != slide && slide.getVisibility() == View.VISIBLE && slide.getProgress() != 100) {
                view.setEnabled(false);
            }
        }
    }

    private static void updateViewState(Object state, TextView view, EditText... texts) {
        // A state of -1 disables the view whatever the text. The state is captured once at bind
        // time, so every later check reuses that same value.
        if (null != state && (Integer) state == -1) {
            view.setEnabled(false);
            return;
        }
        for (EditText text : texts) {
            if (text.getText().length() == 0) {
                view.setEnabled(false);
                return;
            }
        }
        if (null != view) {
            view.setEnabled(true);
        }
    }

    /**
     * Binds only a view, with no slide. The view is enabled while every field has text and the
     * bound state is not -1.
     */
    public static void bindViewState(final Object state, final TextView view, final EditText... texts) {
        for (EditText text : texts) {
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateViewState(state, view, texts);
                }
            });
        }
        updateViewState(state, view, texts);
    }

}
