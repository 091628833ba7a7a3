/*
 * Binds Game items into recycler rows that show an image, a shortened name and a discount label,
 * and hands clicks to the caller's callback. Both bind entry points go to bindHotGame, so either
 * path draws a row the same way. A null item draws an add placeholder instead of a game.
 */
package com.privoto.android.seeo.ui.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.ui.adapter.BaseRecyclerAdapter;
import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.callback.ClickCallback;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class HotGameAdapter extends BaseRecyclerAdapter
{
	private ClickCallback	clickListener;
	private String						lowestPrefix	= SalvageApplication.getAppContext().getString(R.string.lowest);
	private String						discountSuffix	= SalvageApplication.getAppContext().getString(R.string.zhe);

	public HotGameAdapter(int itemLayout, ClickCallback clickListener)
	{
		super(itemLayout, new RefreshInfo(), false);
		this.clickListener = clickListener;
	}

	protected HotGameViewHolder createHotHolder(View view)
	{
		HotGameViewHolder holder = new HotGameViewHolder(view);
		holder.image = (ImageView) view.findViewById(R.id.home_hot_android_game_img);
		holder.titleText = (TextView) view.findViewById(R.id.home_hot_android_game_title);
		holder.discountText = (TextView) view.findViewById(R.id.discount_bg_text);
		holder.itemView.setBackgroundResource(R.drawable.recycler_view_item_background);
		return holder;
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position)
	{
		bindHotGame((HotGameViewHolder) holder, position);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindHotGame((HotGameViewHolder)holder, position);
	}
	
	public void bindHotGame(HotGameViewHolder holder, int position)
	{
		Game game = (Game) getItem(position);
		// The listener is set on every row, placeholders included; it can tell them apart by the
		// tag, which holds the Game or null.
		holder.itemView.setOnClickListener(clickListener);
		if (game == null)
		{
			// Each view that a game row sets is reset here, so a recycled holder shows nothing
			// from the previous game.
			holder.image.setImageResource(R.mipmap.home_add);
			holder.discountText.setVisibility(View.GONE);
			holder.titleText.setText("");
			holder.itemView.setTag(null);
		}
		else
		{
			holder.discountText.setVisibility(View.VISIBLE);
			holder.itemView.setTag(game);
			// Names are cut to 4 characters in the history-charge layout and to 5 in any other,
			// with "..." added. So "ABCDEFG" becomes "ABCD..." or "ABCDE...", and a 5-character
			// name is cut only in the first case.
			if (itemLayoutId == R.layout.home_history_charge_item)
			{
				if (game.getName().length() > 4)
				{
					holder.titleText.setText(game.getName().substring(0, 4) + "...");
				}
				else
				{
					holder.titleText.setText(game.getName());
				}
			}
			else
			{
				if (game.getName().length() > 5)
				{
					holder.titleText.setText(game.getName().substring(0, 5) + "...");
				}
				else
				{
					holder.titleText.setText(game.getName());
				}
			}
			// If the discount can't be formatted, the label falls back to the product of 10.0 and
			// 1.0 rather than going blank.
			try
			{
				holder.discountText.setText(lowestPrefix
						+ DecimalUtils.multiplyStr(game.getDiscount(), 1.0)
						+ discountSuffix);
			}
			catch (Exception e)
			{
				holder.discountText.setText(lowestPrefix
						+ DecimalUtils.multiply2(10.0, 1.0) + discountSuffix);
			}
			ImageLoader.getInstance().displayImage(game.getPic_url(), holder.image,
					BaseApplication.getDisplayImageOptions());
		}
	}

	@Override
	protected BaseViewHolder newViewHolder(View view)
	{
		return createHotHolder(view);
	}
}
