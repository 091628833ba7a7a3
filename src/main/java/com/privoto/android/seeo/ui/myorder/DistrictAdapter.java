/*
 * Shows each District's group name in a single-text list row. It follows the same holder steps as
 * CarrierAdapter: create a SingleTextHolder, find its label, then write the name on each fill.
 */
package com.privoto.android.seeo.ui.myorder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.District;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;

public class DistrictAdapter extends BaseViewHolderAdapter
{
	public DistrictAdapter(int itemLayout, Context context)
	{
		// The context goes to the base constructor and is also stored in the inherited context
		// field.
		super(itemLayout, context);
		this.context = context;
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
		holder.label = (TextView) rootView.findViewById(R.id.single_list_item_text);
	}

	@Override
	protected void fillView(Object holder, int position)
	{
		// The cast means newHolder must keep returning SingleTextHolder.
		bindDistrict((SingleTextHolder) holder, position);
	}

	protected void bindDistrict(SingleTextHolder holder, int position)
	{
		// Every item must be a District, or this cast fails; the label shows its group name.
		District d = (District) getItem(position);
		holder.label.setText(d.getGroupname());
	}

}
