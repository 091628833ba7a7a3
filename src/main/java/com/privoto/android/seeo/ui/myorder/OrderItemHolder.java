/*
 * Holds the row views that OrderAdapter.buildViewHolder looks up once for each inflated row, so
 * bindItem can show, hide and fill them without searching the layout again.
 */
package com.privoto.android.seeo.ui.myorder;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.widget.AmountView;

class OrderItemHolder extends BaseViewHolder {
    TextView     nameText;
    AmountView   amountView;
    EditText     inputEdit;
    TextView     valueText;
    TextView     selectText;
    RelativeLayout parentLayout;
    View divider;
    public OrderItemHolder(View itemView) {
        super(itemView);
    }
}
