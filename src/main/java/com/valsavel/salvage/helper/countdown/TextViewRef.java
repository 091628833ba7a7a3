package com.valsavel.salvage.helper.countdown;

import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

class TextViewRef {

    protected Reference<TextView> viewRef;

    public TextViewRef(TextView view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        this.viewRef = new WeakReference<TextView>(view);
    }

    public TextView getView() {
        return viewRef.get();
    }

    public int getId() {
        return (Integer) this.viewRef.get().getTag();
    }
}
