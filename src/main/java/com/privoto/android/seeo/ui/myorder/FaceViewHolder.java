/*
 * Holds one price RadioButton; FaceAdapter and GoodsAdapter both fill it from
 * face_app_store_price.
 */
package com.privoto.android.seeo.ui.myorder;

import android.view.View;
import android.widget.RadioButton;

import com.privoto.android.seeo.ui.adapter.BaseViewHolder;

class FaceViewHolder extends BaseViewHolder
{
	RadioButton	priceButton;

	public FaceViewHolder(View itemView)
	{
		super(itemView);
	}

}
