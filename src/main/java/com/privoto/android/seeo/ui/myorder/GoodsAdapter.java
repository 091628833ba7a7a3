/*
 * Lists Goods face values as radio buttons that allow one selection, but only while enabled is
 * true. Binding tags each button with its Goods and records the row index on it. onClick reads
 * that index back, stores it as selectedPosition, redraws and passes the Goods to the callback.
 */
package com.privoto.android.seeo.ui.myorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.listener.ResultCallback;
import com.privoto.android.seeo.ui.adapter.BaseRecyclerAdapter;
import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class GoodsAdapter extends BaseRecyclerAdapter implements View.OnClickListener
{
	private ResultCallback	listener;
	private int					selectedPosition	= -1;

	/**
	 * Off by default, so rows are drawn disabled and unchecked until setEnabled(true) is followed
	 * by a redraw.
	 */
	private boolean			enabled				= false;

	private String				yuanSuffix			= SalvageApplication.getAppContext().getString(R.string.yuan);

	public GoodsAdapter(int itemLayout, RefreshInfo pullToRefreshListener,
			ResultCallback listener)
	{
		super(itemLayout, pullToRefreshListener, false);
		this.listener = listener;
	}

	protected FaceViewHolder createGoodsHolder(View view)
	{
		// Reuses FaceViewHolder, so the row layout must hold face_app_store_price.
		FaceViewHolder holder = new FaceViewHolder(view);
		holder.priceButton = (RadioButton) view.findViewById(R.id.face_app_store_price);
		return holder;
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position)
	{
		bindGoods((FaceViewHolder) holder, position);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindGoods((FaceViewHolder)holder, position);
	}
	
	public void bindGoods(FaceViewHolder holder, int position)
	{
		super.bindItem(holder, position);
		Goods goods = (Goods) getItem(position);
		goods.setPosition(position);
		holder.priceButton.setText(DecimalUtils.multiplyStr(goods.getFaceValue(), 1.0) + yuanSuffix);
		holder.priceButton.setTag(goods);
		if (enabled)
		{
			holder.priceButton.setEnabled(true);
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
		else
		{
			holder.priceButton.setEnabled(false);
			holder.priceButton.setChecked(false);
			// Binding any row while disabled clears the selection. After re-enabling, no button is
			// checked until one is clicked again.
			selectedPosition = -1;
		}
	}

	@Override
	protected BaseViewHolder newViewHolder(View view)
	{
		return createGoodsHolder(view);
	}

	@Override
	public void onClick(View v)
	{
		Goods goods = (Goods) v.getTag();
		selectedPosition = goods.getPosition();
		notifyDataSetChanged();
		listener.onResult(goods);
	}

	public void setEnabled(boolean enabled)
	{
		// Read only during binding, so rows change state after the next notifyDataSetChanged or
		// rebind.
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}
}
