/*
 * Holds the views of one store row; StoreAdapter also keeps it as the row's tag, so a click can
 * find the row's position.
 */
package com.privoto.android.seeo.ui.adapter.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privoto.android.seeo.ui.adapter.BaseViewHolder;

/**
 * 商店HolderView
 */

class StoreViewHolder extends BaseViewHolder {

    ImageView logoView;
    TextView storeNameView;
    TextView firstChargeView;
    TextView continuousChargeView;

    public StoreViewHolder(View itemView) {
        super(itemView);
    }

}
