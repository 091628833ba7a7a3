/*
 * Holds the views of one face row; the fields stay null when the layout has no select button,
 * which FaceAdapter checks.
 */
package com.privoto.android.seeo.ui.adapter.charge;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privoto.android.seeo.ui.adapter.BaseViewHolder;

/**
 * 面值HolderView
 */
class FaceViewHolder extends BaseViewHolder {

    TextView titleView;
    TextView discountView;
    RadioButton selectView;
    TextView detailView;

    public FaceViewHolder(View itemView) {
        super(itemView);
    }

}
