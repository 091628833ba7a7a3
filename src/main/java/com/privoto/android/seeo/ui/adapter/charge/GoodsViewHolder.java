/*
 * Plain holder for one goods row's views, filled by GoodsAdapter.initViews and read by its
 * bindData.
 */
package com.privoto.android.seeo.ui.adapter.charge;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商品HolderView
 */

class GoodsViewHolder {

    TextView nameView;
    TextView attachView;
    ImageView imageView;
    TextView priceView;
    TextView discountView;
    ImageView recommendedView;

}
