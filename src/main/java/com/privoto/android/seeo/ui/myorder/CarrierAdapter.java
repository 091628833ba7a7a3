/*
 * Shows each carrier in a single-text list row: newHolder makes a SingleTextHolder, initHolder
 * finds its label in the row, and fillView writes the carrier's name into it.
 */
package com.privoto.android.seeo.ui.myorder;

import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;

public class CarrierAdapter extends BaseViewHolderAdapter
{
	public CarrierAdapter(int itemLayout)
	{
		super(itemLayout);
	}

	public Object newHolder()
	{
		return createHolder();
	}

	public SingleTextHolder createHolder()
	{
		return new SingleTextHolder();
	}

	@Override
	protected void initHolder(Object holder, View rootView)
	{
		findHolderViews((SingleTextHolder) holder, rootView);
	}

	protected void findHolderViews(SingleTextHolder holder, View rootView)
	{
		// The row layout must contain single_list_item_text, or the label stays null.
		holder.label = (TextView) rootView.findViewById(R.id.single_list_item_text);
	}

	@Override
	protected void fillView(Object holder, int position)
	{
		// The cast means newHolder must keep returning SingleTextHolder.
		bindCarrier((SingleTextHolder) holder, position);
	}

	protected void bindCarrier(SingleTextHolder holder, int position)
	{
		// Every item must be a Carrieroperator; anything else fails this cast.
		Carrieroperator carrier = (Carrieroperator) getItem(position);
		holder.label.setText(carrier.getCarrierName());
	}

}
