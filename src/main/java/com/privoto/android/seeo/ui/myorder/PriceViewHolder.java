/*
 * Holds the price RadioButton that PriceAdapter finds in createPriceHolder and sets on each bind.
 */
package com.privoto.android.seeo.ui.myorder;

import android.view.View;
import android.widget.RadioButton;

import com.privoto.android.seeo.ui.adapter.BaseViewHolder;

class PriceViewHolder extends BaseViewHolder
{
	RadioButton	priceButton;

	public PriceViewHolder(View itemView)
	{
		super(itemView);
	}

}
