/*
 * Shows a LoadingDialog on its Activity and dismisses it later; the dialog is cancelable unless
 * FLAG_NOT_CANCELABLE is set before show.
 */
package com.valsavel.salvage.message.progress;

import android.app.Activity;
import android.content.Context;

import com.valsavel.salvage.widget.LoadingDialog;

/**
 * 类描述：请求期间显示的等待框
 */
public class LoadingMessage {

    /** The dialog can't be cancelled by the user. */
    public static final int FLAG_NOT_CANCELABLE = 4;

    private final Context context;
    private final int theme;
    /**
     * Bit flags, 0 by default; only the FLAG_NOT_CANCELABLE bit is read.
     */
    private int flags;
    private LoadingDialog dialog;

    public LoadingMessage(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void show() {
        // Without a live Activity no dialog is made, and dismiss then finds null and does nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new LoadingDialog(context, theme);
        boolean cancelable = (flags & FLAG_NOT_CANCELABLE) == 0;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a later dismiss does nothing.
        dialog = null;
    }
}
