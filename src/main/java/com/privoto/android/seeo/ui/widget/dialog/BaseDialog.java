/*
 * Dialog base that stores the title, content text and context passed to it, so subclasses can
 * build their layout from them; the second constructor also applies a theme resource.
 */
package com.privoto.android.seeo.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    protected String  title;
    protected String  content;
    protected Context context;


    public BaseDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
        this.context = context;
    }

    public BaseDialog(Context context, String title, String content, int themeResId) {
        super(context, themeResId);
        this.title = title;
        this.content = content;
        this.context = context;
    }

}
