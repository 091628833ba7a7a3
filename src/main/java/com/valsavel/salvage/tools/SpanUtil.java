/*
 * Builds a SpannableString with one clickable range that draws in a colour resource without
 * underline and forwards clicks to the given listener. setLinkSpan works out the range from
 * spaces. The other two methods take explicit bounds and differ only in argument order.
 */
package com.valsavel.salvage.tools;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valsavel.salvage.AppResources;
import com.valsavel.salvage.SalvageApplication;

public class SpanUtil {

    /**
     * 设置为有link如：点击立即查看用有颜色的
     */
    public static SpannableString setLinkSpan(String spanText, int color, final View.OnClickListener onClickListener) {
        // Read only as a fallback delimiter when the text holds no space.
        String empty = SalvageApplication.getAppContext().getString(AppResources.StringResources.empty);
        int start, end;
        // One space, or none (both indexes are then -1), runs from that space to the end: "Tap
        // here" gives 3..8, " here". Two or more spaces run from the first to the last: "See terms
        // now" gives 3..9, " terms".
        if (spanText.indexOf(" ") == spanText.lastIndexOf(" ")) {
            start = spanText.indexOf(" ");
            end = spanText.length();
        } else {
            start = spanText.indexOf(" ");
            end = spanText.lastIndexOf(" ");
        }
        // With no space, the range runs from the first to the start of the last occurrence of the
        // string resource named empty.
        if (start == -1) {
            start = spanText.indexOf(empty);
            end = spanText.lastIndexOf(empty);
        }
        SpannableString spanString = new SpannableString(spanText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // color is a resource id, resolved each time the span is drawn, not an ARGB value.
                ds.setColor(SalvageApplication.getAppContext().getResources().getColor(color));
                ds.setUnderlineText(false);
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the clickable range.
        spanString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }

    /**
     * 设置为有link如：点击立即查看用有颜色的
     */
    public static SpannableString setLinkSpanWithRange(String spanText, int color, int start, int end, final View.OnClickListener onClickListener) {
        SpannableString spanString = new SpannableString(spanText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(SalvageApplication.getAppContext().getResources().getColor(color));
                ds.setUnderlineText(false);
            }
        };

        spanString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }
    /**
     * 设置为有link如：点击立即查看用有颜色的
     */
    public static SpannableString setLinkSpanWithRangeLast(String spanText, int color, final View.OnClickListener onClickListener, int start, int end) {
        SpannableString spanString = new SpannableString(spanText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClickListener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(SalvageApplication.getAppContext().getResources().getColor(color));
                ds.setUnderlineText(false);
            }
        };

        spanString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }
}
