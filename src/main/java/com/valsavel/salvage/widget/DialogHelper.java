/*
 * Builds a horizontal, determinate DownloadProgressDialog, shows it at once and returns it, so the
 * caller can update progress and dismiss it. cancelListener hears the dialog's own cancel, such as
 * Back when cancelable is true, and cancelClickListener is passed to the dialog's
 * setCancelListener.
 */
package com.valsavel.salvage.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valsavel.salvage.helper.download.DownloadProgressDialog;

public class DialogHelper {

    public static DownloadProgressDialog showProgressDialog(Context context, CharSequence title,
            CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener, View.OnClickListener cancelClickListener) {
        DownloadProgressDialog progress = new DownloadProgressDialog(context);

        progress.setTitle(title);
        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.incrementProgressBy(1);// 增长进度的大小
        progress.setIndeterminate(false);
        progress.setCancelable(cancelable);
        progress.setOnCancelListener(cancelListener);
        progress.setCancelListener(cancelClickListener);
        progress.show();

        return progress;
    }
}
