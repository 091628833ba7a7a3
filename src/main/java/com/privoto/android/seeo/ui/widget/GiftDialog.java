/*
 * Shows the gift layout in a transparent-styled dialog that cannot be cancelled. Its submit image
 * runs a caller-supplied listener, and its close image dismisses the dialog. show stretches the
 * window to the full screen width once the dialog is displayed.
 */
package com.privoto.android.seeo.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.tool.DisplayUtil;

public class GiftDialog extends AlertDialog implements android.view.View.OnClickListener {

    private Context context;
    private View.OnClickListener clickListener;

    private ImageView closeButton;
    private ImageView submitButton;

    public GiftDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.transparent_dialog);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_dialog);
        closeButton = (ImageView) findViewById(R.id.gift_dialog_close);
        submitButton = (ImageView) findViewById(R.id.gift_dialog_submit);
        // The submit listener comes from the caller, and the dialog does not dismiss itself on
        // submit.
        submitButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(this);
        // Back presses and outside taps don't close the dialog, so the close image is the built-in
        // way out.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // The attributes are applied after super.show, so the new width takes effect on the shown
        // window. Any exception leaves the default size.
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window dialogWindow = getWindow();//获得dialog的window窗口
            params.copyFrom(dialogWindow.getAttributes());//获得window窗口的属性

            params.width = (int) DisplayUtil.getScreenWidth();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗口宽度
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Exceptions from dismiss are swallowed.
            this.dismiss();
        } catch (Exception e) {
        }
    }

}
