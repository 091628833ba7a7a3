/*
 * Paints a bitmap over an edit text, but only while that edit text holds text. The owning view
 * passes in the field and a rect whose right edge anchors the image. CustomizeEditText builds one
 * from its canvas clip bounds and calls draw from its own onDraw.
 */
package com.privoto.android.seeo.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tool.DisplayUtil;
import com.valsavel.salvage.tools.ValidationUtil;

public class ClearTextDrawable extends Drawable {

    private Rect rect;
    private EditText editText;

    ClearTextDrawable(Rect rect, EditText editText) {
        this.rect = rect;
        this.editText = editText;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!ValidationUtil.isEditTextEmpty(editText)) {
            Paint p = new Paint();
            // The bitmap is decoded from resources anew on every draw call while there is text.
            Bitmap delete = BitmapFactory.decodeResource(SalvageApplication.getAppContext().getResources(), R.mipmap.clear_data);
            // draws the clear button near the right edge
            p.setColor(Color.RED);
            // The left edge is 78dp in from rect.right and the top is 20dp down. CustomizeEditText
            // uses the same 78dp to hit-test taps on this button.
            canvas.drawBitmap(delete, rect.right
                            - DisplayUtil.dpToPx(SalvageApplication.getAppContext(), 78),
                    DisplayUtil.dpToPx(SalvageApplication.getAppContext(), 20), p);
        }
    }

    /**
     * Alpha changes are ignored; nothing is stored.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
