package com.valsavel.salvage.helper.countdown;

import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

class TextViewRef {

    protected Reference<TextView> viewRef;
    // The tag at creation, the key the view's entry is kept under, still known after the view is collected
    private final int id;

    public TextViewRef(TextView view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        this.viewRef = new WeakReference<TextView>(view);
        this.id = (Integer) view.getTag();
    }

    public TextView getView() {
        return viewRef.get();
    }

    public int getId() {
        return id;
    }
}
