/*
 * Holds one order row's views: bindViews fills these fields once, and bindData rewrites the views
 * each time the row is rebound.
 */
package com.privoto.android.seeo.ui.myorder;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder {
    TextView price;
    TextView name;
    ImageView picture;
    TextView district;
    TextView goPayButton;
    TextView downloadButton;
    TextView stateText;
    TextView orderIdText;
    TextView timeText;
}
