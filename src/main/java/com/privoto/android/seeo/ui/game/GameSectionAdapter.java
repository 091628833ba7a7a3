/*
 * Feeds a pinned-header list with games grouped under string headings. setData copies a
 * heading-to-games map and derives the ordered section list from its keys. The sectioned base
 * adapter then asks for section and row counts and calls getSectionView and getChildView for each
 * visible cell. Rows come from game_item with a fixed size, headers are plain TextViews built in
 * code, and both reuse convertView when one is given. Every lookup goes through sections and then
 * map, so the two must stay in step, and only setData updates them together.
 */
package com.privoto.android.seeo.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.DisplayUtils;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pin.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameSectionAdapter extends SectionedBaseAdapter
{
	/**
	 * Insertion-ordered, so iterating the keys yields headings in the order setData received them.
	 */
	private Map<String, List<Game>>	map		= new LinkedHashMap<String, List<Game>>();
	/**
	 * Maps a section index to its heading; the rows of section i are map.get(sections.get(i)).
	 */
	private List<String>			sections	= new ArrayList<String>();
	private Context					context;
	private int						tabPosition;
	private int						itemHeight;
	private int						itemWidth;
	private AbsListView.LayoutParams	headerLayoutParams;
	private AbsListView.LayoutParams	itemLayoutParams;
	private String					lowestPrefix;

	private String					discountSuffix;

	public GameSectionAdapter(Context context, int tabPosition)
	{
		this.context = context;
		this.tabPosition = tabPosition;
		// Every row is itemWidth by this height; the pair goes into itemLayoutParams below, which
		// all rows share.
		itemHeight = (int) context.getResources().getDimension(R.dimen.length_px_260);
		itemWidth = (int) DisplayUtils.getItemWidth();
		headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources()
				.getDimension(R.dimen.length25));
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
		lowestPrefix = context.getString(R.string.lowest);
		discountSuffix = context.getString(R.string.zhe);
	}

	/**
	 * Throws if section or position is out of range; the heading itself is always in map, since
	 * sections is built from map's keys.
	 */
	public Game getGame(int section, int position)
	{
		Logger.debug(this, "section:" + section + "  position:" + position);
		return map.get(sections.get(section)).get(position);
	}

	@Override
	public Object getChild(int section, int position)
	{
		return getGame(section, position);
	}

	@Override
	public long getChildId(int section, int position)
	{
		return 0;
	}

	@Override
	public int getSectionCount()
	{
		return sections.size();
	}

	@Override
	public int getCountForSection(int section)
	{
		return map.get(sections.get(section)).size();
	}

	@Override
	public View getChildView(int section, int position, View convertView, ViewGroup parent)
	{
		GameViewHolder viewHolder;
		if (convertView == null)
		{
			// Inflating with a null parent drops the layout file's root size, so the size is set
			// from itemLayoutParams right after. The holder stored in the tag spares later
			// findViewById calls on recycled rows.
			convertView = LayoutInflater.from(SalvageApplication.getAppContext()).inflate(R.layout.game_item, null);
			viewHolder = new GameViewHolder();
			viewHolder.discountText = (TextView) convertView.findViewById(R.id.game_item_discount);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.game_item_img);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.game_item_name);
			convertView.setLayoutParams(itemLayoutParams);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (GameViewHolder) convertView.getTag();
		}
		Game game = map.get(sections.get(section)).get(position);
		viewHolder.nameText.setText(game.getName());
		// The label is lowestPrefix, the formatted discount, then discountSuffix. If formatting
		// throws, the label is cleared, so a recycled row shows no other game's discount.
		try
		{
			viewHolder.discountText.setText(lowestPrefix
					+ DecimalUtils.formatString(game.getDiscount()) + discountSuffix);
		}
		catch (Exception e2)
		{
			viewHolder.discountText.setText("");
		}
		ImageLoader.getInstance().displayImage(game.getPic_url(), viewHolder.image, BaseApplication.getDisplayImageOptions());
		return convertView;
	}

	@Override
	public View getSectionView(int section, View convertView, ViewGroup parent)
	{
		View headerView;
		if (convertView == null)
		{
			// Headers are built in code, not inflated. The 50-pixel left padding and the
			// background are set once, while text, color and gravity are reapplied on every call.
			headerView = new TextView(context);
			headerView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			headerView.setPadding(50, 0, 0, 0);
			headerView.setLayoutParams(headerLayoutParams);
		}
		else
		{
			headerView = convertView;
		}
		// The casts assume convertView is a header this method made. If one fails, the stack trace
		// is printed and the view is returned without new text.
		try
		{
			((TextView) headerView).setTextColor(context.getResources().getColor(R.color.gray_33));
			((TextView) headerView).setGravity(Gravity.CENTER_VERTICAL);
			((TextView) headerView).setText(sections.get(section));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return headerView;
	}

	public void setData(Map<String, List<Game>> map)
	{
		// Entries are copied into this adapter's own map, but each Game list is still the caller's
		// object, so later changes to it appear when rows are next drawn. For example, keys A then
		// B give sections [A, B], and section 1 is B.
		this.map.clear();
		this.map.putAll(map);
		sections = new ArrayList<String>(this.map.keySet());
		notifyDataSetChanged();
	}
}
