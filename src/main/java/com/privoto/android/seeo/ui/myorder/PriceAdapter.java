/*
 * Lists String prices as radio buttons with at most one checked. Unlike the face and goods lists,
 * each button's tag is its row index itself. After redrawing, onClick hands that index, not the
 * item, to the callback.
 */
package com.privoto.android.seeo.ui.myorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.ResultCallback;
import com.privoto.android.seeo.ui.adapter.BaseRecyclerAdapter;
import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

import java.util.List;

public class PriceAdapter extends BaseRecyclerAdapter implements View.OnClickListener
{
	private ResultCallback	listener;
	/**
	 * -1 means no selection; setItems resets it, so a new list starts with nothing checked.
	 */
	private int					selectedPosition	= -1;

	public PriceAdapter(int itemLayout, RefreshInfo pullToRefreshListener,
			ResultCallback listener)
	{
		super(itemLayout, pullToRefreshListener, false);
		this.listener = listener;
	}

	protected PriceViewHolder createPriceHolder(View view)
	{
		PriceViewHolder holder = new PriceViewHolder(view);
		holder.priceButton = (RadioButton) view.findViewById(R.id.face_app_store_price);
		return holder;
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position)
	{
		bindPrice((PriceViewHolder) holder, position);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindPrice((PriceViewHolder)holder, position);
	}
	
	@Override
	public void setItems(List items)
	{
		super.setItems(items);
		// Without this reset, a new list would show the old index as checked, for example row 2 of
		// the earlier prices.
		selectedPosition = -1;
	}

	public void bindPrice(PriceViewHolder holder, int position)
	{
		super.bindItem(holder, position);
		String price = (String) getItem(position);
		// String concatenation turns the item into text and writes a null item as the word null.
		holder.priceButton.setText("" + price);
		// The tag holds the row index as an Integer, which onClick reads back.
		holder.priceButton.setTag(position);
		holder.priceButton.setOnClickListener(this);
		if (selectedPosition == position)
		{
			holder.priceButton.setChecked(true);
		}
		else
		{
			holder.priceButton.setChecked(false);
		}
	}

	@Override
	protected BaseViewHolder newViewHolder(View view)
	{
		return createPriceHolder(view);
	}

	@Override
	public void onClick(View v)
	{
		// Clicking row 0 sets selectedPosition to 0; the redraw checks only that row, and the
		// callback receives Integer 0.
		selectedPosition = (Integer) v.getTag();
		notifyDataSetChanged();
		listener.onResult(selectedPosition);
	}
}
