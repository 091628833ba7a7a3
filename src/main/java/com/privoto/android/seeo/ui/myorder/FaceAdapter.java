/*
 * Lists Face prices as radio buttons with one selection at a time; selectedPosition stays -1 until
 * a button is clicked. Each bind records the row index on its Face and tags the button with that
 * Face. onClick uses it to recover the index, redraw every row and pass the Face to the callback.
 */
package com.privoto.android.seeo.ui.myorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.listener.ResultCallback;
import com.privoto.android.seeo.ui.adapter.BaseRecyclerAdapter;
import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class FaceAdapter extends BaseRecyclerAdapter implements View.OnClickListener
{
	private ResultCallback	listener;
	private int					selectedPosition	= -1;

	private String				yuanSuffix			= SalvageApplication.getAppContext().getString(R.string.yuan);

	public FaceAdapter(int itemLayout, RefreshInfo pullToRefreshListener,
			ResultCallback listener)
	{
		super(itemLayout, pullToRefreshListener, false);
		this.listener = listener;
	}

	protected FaceViewHolder createFaceHolder(View view)
	{
		FaceViewHolder holder = new FaceViewHolder(view);
		holder.priceButton = (RadioButton) view.findViewById(R.id.face_app_store_price);
		return holder;
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position)
	{
		bindFace((FaceViewHolder) holder, position);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindFace((FaceViewHolder)holder, position);
	}
	public void bindFace(FaceViewHolder holder, int position)
	{
		super.bindItem(holder, position);
		Face face = (Face) getItem(position);
		// The stored position is how onClick learns which row was hit, so it must be set before
		// the button can be clicked.
		face.setPosition(position);
		holder.priceButton.setText(DecimalUtils.multiply2(face.getFacePrice(), 1.0) + yuanSuffix);
		holder.priceButton.setTag(face);
		holder.priceButton.setOnClickListener(this);
		// Both branches set the state, so a recycled button never keeps a check from another row.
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
		return createFaceHolder(view);
	}

	@Override
	public void onClick(View v)
	{
		Face face = (Face) v.getTag();
		selectedPosition = face.getPosition();
		// Redrawing rebinds every row. If row 1 was checked and row 3 is clicked, selectedPosition
		// becomes 3 and row 1 is unchecked.
		notifyDataSetChanged();
		listener.onResult(face);
	}
}
