/*
 * A one-button dialog showing content, either titled or with the title bar removed when title is
 * null; the agree button runs agreeListener.
 */
package com.valsavel.salvage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valsavel.salvage.AppResources;

public class SingleCompleteDialog extends Dialog {

    public SingleCompleteDialog(Context context, String title, String content, View.OnClickListener agreeListener) {
        super(context);
        if (title == null) {
            // Requested before the setContentView below, as a window feature must be.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            this.setTitle(title);
        }
        
        this.setContentView(AppResources.LayoutResources.single_complete_dialog);
        ((TextView) this.findViewById(AppResources.IdResources.dialog_content)).setText(content);
        // Outside touches do not close the dialog. Dismissing on agree is left to agreeListener.
        this.setCanceledOnTouchOutside(false);
        // Back still cancels the dialog, since only outside touches are turned off.
        this.findViewById(AppResources.IdResources.agree_complete).setOnClickListener(agreeListener);
    }
}
