/*
 * A title-less dialog that shows layoutResId and, for the default loading layout, puts message in
 * its text view. message comes from the string resource given to the three-argument constructor;
 * with the two-argument one it stays null and the text is left empty.
 */
package com.valsavel.salvage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valsavel.salvage.AppResources;

public class LoadingDialog extends Dialog {

    private TextView loadingText;
    private int layoutResId = AppResources.LayoutResources.dialog_loading;
    private Context context;
    private String message;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme, int strID) {
        super(context, theme);
        this.context = context;
        this.message = context.getResources().getString(strID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (layoutResId != 0) {
            setContentView(layoutResId);
            if (layoutResId == AppResources.LayoutResources.dialog_loading) {
                loadingText = (TextView) findViewById(AppResources.IdResources.loading_text);
                loadingText.setText(message);
            }
        }
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; 0 leaves the
     * dialog without content.
     */
    public void setLayoutRes(int layoutRes) {
        layoutResId = layoutRes;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
