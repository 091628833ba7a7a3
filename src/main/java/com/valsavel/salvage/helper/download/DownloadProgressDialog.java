package com.valsavel.salvage.helper.download;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsavel.salvage.AppResources;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.decimal.DecimalUtils;

import java.text.NumberFormat;

/**
 * 带下载进度条的dialog
 * 
 */
public class DownloadProgressDialog extends AlertDialog {

    // 取消listener
    private View.OnClickListener cancelListener;

    // progress style
    private int          style  = ProgressDialog.STYLE_SPINNER;

    private ProgressBar  progressBar;
    private TextView     sizeText;
    private TextView     percentText;

    private int          progress;
    private int          secondaryProgress;
    private int          max;
    private Drawable     progressDrawable;
    private Drawable     indeterminateDrawable;
    private CharSequence message;
    private boolean      indeterminate;

    private int          increment;
    private int          secondaryIncrement;

    private String       sizeFormat;
    private NumberFormat percentFormat;

    private Handler      handler;
    private TextView     cancelButton;
    private TextView     messageText;
    private boolean      showing;
    private Context      context;

    public DownloadProgressDialog(Context context) {
        super(context);
        initFormats();
        this.context = context;
    }

    private void initFormats() {
        sizeFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (style == ProgressDialog.STYLE_HORIZONTAL) {
            /* Use a separate handler to update the text views as they
             * must be updated on the same thread that created them.
             */
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    /* Update the number and percent */
                    int progress = progressBar.getProgress();
                    double max = progressBar.getMax();
                    if (sizeFormat != null) {
                        sizeText.setText(DecimalUtils.divide2(max / 1024 + "", 1024.0) + "M");
                    } else {
                        sizeText.setText("");
                    }
                    if (percentFormat != null) {
                        final String str = percentFormat.format(progress / max);
                        SpannableString ss = new SpannableString(str);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        percentText.setText(ss);
                    } else {
                        percentText.setText("");
                    }
                }
            };
            View view = inflater.inflate(AppResources.LayoutResources.download_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(AppResources.IdResources.progress);
            sizeText = (TextView) view.findViewById(AppResources.IdResources.progress_number);
            percentText = (TextView) view.findViewById(AppResources.IdResources.progress_percent);
            cancelButton = (TextView) view.findViewById(AppResources.IdResources.cancel);
            Logger.error(this, "#######cancelListener########" + cancelListener);
            cancelButton.setOnClickListener(cancelListener);
            setView(view);
        }
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        if (increment > 0) {
            incrementProgressBy(increment);
        }
        if (secondaryIncrement > 0) {
            incrementSecondaryProgressBy(secondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        setIndeterminate(indeterminate);
        notifyProgressChanged();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing = false;
    }

    /**
     * Sets the current progress.
     * 
     * @param value the current progress
     */
    public void setProgress(int value) {
        if (showing) {
            progressBar.setProgress(value);
            notifyProgressChanged();
        } else {
            progress = value;
        }
    }

    /**
     * Sets the secondary progress.
     * 
     * @param secondaryProgress the current secondary progress
     */
    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            notifyProgressChanged();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    /**
     * Sets the maximum allowed progress value.
     * 
     * @param max the maximum value
     */
    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            notifyProgressChanged();
        } else {
            this.max = max;
        }
    }

    /**
     * Increases the current progress by the specified amount.
     * 
     * @param diff the amount by which the current progress will be incremented
     */
    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            notifyProgressChanged();
        } else {
            increment += diff;
        }
    }

    /**
     * Increase the current secondary progress by the specified amount.
     * 
     * @param diff the amount by which the secondary progress wil be incremented
     */
    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            notifyProgressChanged();
        } else {
            secondaryIncrement += diff;
        }
    }

    /**
     * Sets the drawable to be used to display the progress value. If style {@link ProgressDialog#STYLE_SPINNER} was set, this
     * value is ignored.
     * 
     * @param d the drawable to be used
     */
    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    /**
     * Sets the drawable to be used to display the indeterminate progress value. If style {@link ProgressDialog#STYLE_SPINNER}
     * was set, this value is ignored.
     * 
     * @param d The drawable to be used.
     * @see #setIndeterminate(boolean)
     */
    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    /**
     * Change the indeterminate mode for this ProgressDialog. In indeterminate mode, the progress is ignored and the dialog
     * shows an infinite animation instead.
     * 
     * @param indeterminate If true, the dialog will be indeterminate, otherwise, the dialog will not be indeterminate.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            if (style == ProgressDialog.STYLE_HORIZONTAL) {
                super.setMessage(message);
            } else {
                messageText.setText(message);
            }
        } else {
            this.message = message;
        }
    }

    /**
     * Sets the style of this ProgressDialog, either {@link ProgressDialog#STYLE_SPINNER} or {@link ProgressDialog#STYLE_HORIZONTAL}
     * . The default is {@link ProgressDialog#STYLE_SPINNER}.
     * 
     * @param style the style of this ProgressDialog, either {@link ProgressDialog#STYLE_SPINNER} or
     *            {@link ProgressDialog#STYLE_HORIZONTAL}.
     */
    public void setProgressStyle(int style) {
        this.style = style;
    }

    private void notifyProgressChanged() {
        if (style == ProgressDialog.STYLE_HORIZONTAL) {
            if (handler != null && !handler.hasMessages(0)) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
