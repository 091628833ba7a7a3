/*
 * A non-cancelable dialog showing a title and some content; tapping either text copies that string
 * to the clipboard and shows a toast. The button runs the caller's listener if one was given,
 * otherwise it dismisses the dialog. show sizes the window to the screen width minus twice the
 * length20 dimension.
 */
package com.privoto.android.seeo.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tool.DisplayUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.util.DeviceInfo;

public class TextCopyDialog extends AlertDialog implements android.view.View.OnClickListener {

    private Context context;
    private android.view.View.OnClickListener clickListener;

    private String title;
    private String content;

    public TextCopyDialog(Context context, String title, String content, android.view.View.OnClickListener clickListener) {
        super(context, R.style.one_button_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.clickListener = clickListener;
    }

    public TextCopyDialog(Context context, String title, String content) {
        // A null listener makes the button simply dismiss the dialog.
        this(context, title, content, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_one_dialog);
        TextView button = (TextView) findViewById(R.id.sure_button);
        TextView question = (TextView) findViewById(R.id.question_right);
        TextView answer = (TextView) findViewById(R.id.answer_right);
        question.setOnClickListener(this);
        answer.setOnClickListener(this);
        question.setText(title);
        answer.setText(content);
        setCancelable(false);
        // When the caller supplies a listener, the dialog does not dismiss itself; that listener
        // must.
        if (clickListener == null) {
            button.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextCopyDialog.this.dismiss();
                }
            });
        } else {
            button.setOnClickListener(clickListener);
        }

    }

    @Override
    public void show() {
        super.show();
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window dialogWindow = getWindow();//获得dialog的window窗口
            params.copyFrom(dialogWindow.getAttributes());//获得window窗口的属性

            // Example: a 1080px screen with length20 resolving to 40px gives a 1000px wide window.
            params.width = (int) (DisplayUtil.getScreenWidth() - 2 * SalvageApplication.getAppContext().getResources()
                    .getDimension(R.dimen.length20));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two text views are handled here; the button has its own listener.
        if (v.getId() == R.id.question_right) {
            DeviceInfo.getInstance().copyToClipboard(title);
            ToastUtil.showToast(context.getString(R.string.already_copy));
        } else if (v.getId() == R.id.answer_right) {
            DeviceInfo.getInstance().copyToClipboard(content);
            ToastUtil.showToast(context.getString(R.string.already_copy));
        }
    }

}
