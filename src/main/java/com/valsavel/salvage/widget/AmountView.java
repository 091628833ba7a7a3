/*
 * A quantity stepper made of a decrease button, a number field and an increase button, inflated
 * from a layout and sized from styled attributes. Clicks and typed text both end in
 * afterTextChanged, because onClick's setText fires the text watcher. That method parses the text
 * into amount, sets it back to maxAmount when above it, enables each button by the bounds 1 and
 * maxAmount, and notifies the listener. A click that changes the value therefore notifies the
 * listener twice, once from the watcher and once from onClick.
 */
package com.valsavel.salvage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsavel.salvage.AppResources;
import com.valsavel.salvage.util.Logger;

public class AmountView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private Button        increaseButton;
    private Button        decreaseButton;
    private TextView      amountText;
    /**
     * Starts at 1, matching the decrease button being disabled at the end of the constructor.
     */
    private int           amount    = 1;
    private int           maxAmount = 99;
    private OnAmountChangeListener amountChangeListener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(AppResources.LayoutResources.view_amount, this);
        amountText = (TextView) findViewById(AppResources.IdResources.etAmount);
        decreaseButton = (Button) findViewById(AppResources.IdResources.btnDecrease);
        increaseButton = (Button) findViewById(AppResources.IdResources.btnIncrease);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        amountText.addTextChangedListener(this);

        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, AppResources.StyleableResources.AmountView);
        // Defaults are in pixels: 100 for button width and 80 for field width; a text size of 0
        // means the attribute is absent, and the layout's own size is kept.
        int btnWidth = attrArray.getDimensionPixelSize(AppResources.StyleableResources.AmountView_btnWidth, 100);
        int tvWidth = attrArray.getDimensionPixelSize(AppResources.StyleableResources.AmountView_tvWidth, 80);
        int tvTextSize = attrArray.getDimensionPixelSize(AppResources.StyleableResources.AmountView_tvTextSize, 0);
        int btnTextSize = attrArray.getDimensionPixelSize(AppResources.StyleableResources.AmountView_btnTextSize, 0);
        attrArray.recycle();
        LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(btnWidth, LayoutParams.WRAP_CONTENT);
        decreaseButton.setLayoutParams(btnLP);
        decreaseButton.setGravity(Gravity.CENTER_VERTICAL);
        increaseButton.setLayoutParams(btnLP);
        increaseButton.setGravity(Gravity.CENTER_VERTICAL);

        if (btnTextSize != 0) {
            decreaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            increaseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }

        amountText.setLayoutParams(new LinearLayout.LayoutParams(tvWidth, LayoutParams.MATCH_PARENT));
        if (tvTextSize != 0) {
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }
        decreaseButton.setEnabled(false);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }
    


    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
        // A cap of 0 shows 0; this setText runs afterTextChanged, which disables both buttons and
        // reports 0.
        if (maxAmount == 0) {
            amountText.setText("0");
        }
        // Re-applies the new cap to the shown value: with amount 50 and cap 10, the watcher sets
        // the text to 10, and that nested pass reports 10 and disables increase.
        afterTextChanged(amountText.getEditableText());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdResources.btnDecrease) {
            // Clicks keep amount within 1..maxAmount; typed text is bounded only from above, so a
            // typed 0 is accepted.
            if (amount > 1) {
                amountText.setText("" + (--amount));
            }
        } else if (id == AppResources.IdResources.btnIncrease) {
            if (amount < maxAmount) {
                amountText.setText("" + (++amount));
            }
        }
        amountText.clearFocus();
        Logger.error(this, "#########amount onClick#############");
        if (amountChangeListener != null) {
            Logger.error(this, "#########amount onClick 222222222222#############");
            // Sent even when the click changed nothing, such as increase pressed at the cap.
            amountChangeListener.onAmountChanged(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text leaves amount and the buttons unchanged. A number above the cap is set back
        // to it; the field takes digits only, so a number too large for an int is above it too.
        if (!s.toString().isEmpty()) {
            try {
                amount = Integer.valueOf(s.toString());
            } catch (NumberFormatException e) {
                amount = Integer.MAX_VALUE;
            }
        } else {
            return;
        }
        if (amount > maxAmount) {
            // This setText re-enters afterTextChanged with the capped text, and that pass sets the
            // buttons and calls the listener, so this pass stops here: typing 150 with cap 99 ends
            // with 99 reported once.
            amountText.setText("" + maxAmount);
            return;
        }
        // At the cap only increase is disabled.
        if (amount >= maxAmount) {
            increaseButton.setEnabled(false);
        } else {
            increaseButton.setEnabled(true);
        }
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(this, amount);
        }
        if (amount <= 1) {
            decreaseButton.setEnabled(false);
        } else {
            decreaseButton.setEnabled(true);
        }

    }

    public interface OnAmountChangeListener {
        void onAmountChanged(View view, int amount);
    }
}
