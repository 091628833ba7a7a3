/*
 * Drives a two-page pager of game lists. When the pager instantiates a page, that page gets its
 * own PinnedHeaderListView and GameSectionAdapter, plus a GameListTask that starts at once to fill
 * the adapter. The adapter is stored as the list view's tag, so click handlers can find it from
 * the AdapterView they receive. pageTasks keeps one task per page index, so refresh and setTaskKey
 * can restart loading later, and each new instantiation of a page replaces its entry.
 */
package com.privoto.android.seeo.ui.game;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.net.task.home.GameListTask;
import com.privoto.android.seeo.ui.activity.goods.AppleGoodsListActivity;
import com.privoto.android.seeo.ui.activity.order.APPStoreChargeActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.tools.ContextUtils;
import com.valsavel.salvage.util.KeyboardUtil;
import com.valsavel.salvage.widget.pin.PinnedHeaderListView;

import java.util.HashMap;
import java.util.Map;

public class GameTabAdapter extends PagerAdapter implements AdapterView.OnItemClickListener
{
	/**
	 * Page titles; their count sets getCount, so adding a page means adding a title.
	 */
	private String[]								titles	= { "安卓手游", "苹果手游" };
	private Context								context;
	private LayoutInflater						inflater;
	private Map<Integer, GameListTask>	pageTasks	= new HashMap<Integer, GameListTask>();

	public GameTabAdapter(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.pin_header_list_view_no_data, container,
				false);
		PinnedHeaderListView listView = (PinnedHeaderListView) layout.findViewById(R.id.pull_refresh_list);
		TextView noDataText = (TextView) layout.findViewById(R.id.no_data_textview);
		GameSectionAdapter pinnedHeaderAdapter = new GameSectionAdapter(context, position);
		listView.setTag(pinnedHeaderAdapter);

		// Page 0 always opens GenerateOrderActivity; every other page chooses a screen per game in
		// the branch below.
		if (position == 0)
		{
			listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int section, int position,
						long id)
				{
					// The keyboard is hidden first, and the activity starts 100 ms later through
					// the row view. Here position is the row within the section, which shadows the
					// page index.
					KeyboardUtil.hide(ContextUtils.toActivity(context));
					view.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							Bundle bundle = new Bundle();
							bundle.putSerializable("game",
									((GameSectionAdapter) parent.getTag()).getGame(section, position));
							BaseActivity.start(context,
									GenerateOrderActivity.class, bundle);
						}
					}, 100);

				}

				@Override
				public void onSectionClick(AdapterView<?> parent, View view, int section, long id)
				{
				}
			});
		}
		else
		{
			listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int section, int position,
						long id)
				{
					KeyboardUtil.hide(ContextUtils.toActivity(context));
					view.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							Game g = ((GameSectionAdapter) parent.getTag())
									.getGame(section, position);
							Bundle b = new Bundle();
							b.putSerializable("game", g);
							// A game whose id equals "A1083" opens APPStoreChargeActivity; every
							// other game opens AppleGoodsListActivity. Because the comparison
							// starts from the literal, a null id takes the second branch.
							if("A1083".equals(g.getId())){
								BaseActivity.start(context, APPStoreChargeActivity.class, b);
							}else{
								BaseActivity.start(context,
										AppleGoodsListActivity.class, b);
							}
						}
					}, 100);
				}

				@Override
				public void onSectionClick(AdapterView<?> parent, View view, int section, long id)
				{
				}
			});
		}
		listView.setAdapter(pinnedHeaderAdapter);

		container.addView(layout);
		// The task starts with an empty key and writes into this page's adapter; put replaces any
		// task already held for this page index.
		GameListTask gameTask = new GameListTask(position, "", pinnedHeaderAdapter);
		gameTask.start();
		pageTasks.put(position, gameTask);
		Logger.info(this, "instantiateItem() [position: " + position + "]");
		return layout;
	}

	/**
	 * 刷新
	 */
	public void refresh()
	{
		// Restarts page 0's task, then page 1's. If page 0 has no task yet, the null lookup throws
		// before page 1 is reached, and the swallowed exception means nothing restarts.
		try
		{
			pageTasks.get(0).start();
			pageTasks.get(1).start();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public int getCount()
	{
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return titles[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page layout itself, so an identity check matches a page to
		// its view.
		return object == view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * The page at this position must already be instantiated, otherwise pageTasks.get returns null. The
	 * new key is set before the task restarts.
	 */
	public void setTaskKey(String key, int position)
	{
		GameListTask gameTask = pageTasks.get(position);
		gameTask.setKey(key);
		gameTask.start();
	}

}
