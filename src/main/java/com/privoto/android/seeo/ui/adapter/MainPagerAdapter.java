/*
 * Supplies the four main tabs. Each page is a fresh fragment chosen by position, and createTabView
 * builds a custom tab from the matching title and icon. The titles array, the icons array and
 * tabCount must stay the same length, because positions index the arrays directly. The instantiate
 * and destroy overrides only log, then delegate to FragmentPagerAdapter.
 */
package com.privoto.android.seeo.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.fragment.home.AccountFragment;
import com.privoto.android.seeo.ui.fragment.home.HomeFragment;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.ui.fragment.home.WebFragment;
import com.valsavel.salvage.util.Logger;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	/**
	 * Returned by getCount. Positions 0 to 3 index titles and icons without a bounds check.
	 */
	final int tabCount = 4;
	private String[] titles = new String[] { "大厅", "嗨购", "订单", "我的" };
	private int[] icons = new int[] { R.drawable.home_one, R.drawable.home_two, R.drawable.home_three, R.drawable.home_four };

	public MainPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	public View createTabView(int position) {
		// Inflated with a null parent, so the view comes back unattached and the caller places it.
		View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
		TextView textView = (TextView) view.findViewById(R.id.news_title);
		textView.setText(titles[position]);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setImageResource(icons[position]);
		return view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.error(this, "########instantiateItem#######");
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Logger.error(this, "########destroyItem#######");
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return tabCount;
	}

	@Override
	public Fragment getItem(int position) {
		BaseLoadingFragment fragment = null;
		switch (position) {
		case 0:
			// Each fragment gets a 1-based index, so tab 0 gets 1 and tab 3 gets 4.
			fragment = HomeFragment.newInstance(position + 1);
			break;
		case 1:
			fragment = WebFragment.newInstance(position + 1);
			break;
		case 2:
			fragment = HomeOrderFragment.newInstance(position + 1);
			break;
		case 3:
			fragment = AccountFragment.newInstance(position + 1);
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
