/*
 * Pages through banner images in a recycling pager. Each page is an ImageView that loads the
 * banner's image URL and carries, in a keyed tag, link data decoded from the banner's link string.
 * A click reads that tag and either starts the in-app activity the link names or opens the link in
 * NormalWebViewActivity. The list passed to the constructor is kept by reference and refilled in
 * place by updateBanners.
 */
package com.privoto.android.seeo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.bean.Banner;
import com.privoto.android.seeo.bean.BannerRecommend;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.LinkData;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.valsavel.codec.StringDecoder;
import com.valsavel.salvage.adapter.recycle.RecyclingPagerAdapter;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;

import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter implements View.OnClickListener {

	private List<Banner>		banners;
	private Context				context;
	/**
	 * A cached copy of banners.size(), refreshed only by the constructor and updateBanners;
	 * getRealPosition divides by it.
	 */
	private int					size;
	private boolean				circular;

	public BannerAdapter(Context context, List<Banner> banners) {
		this.context = context;
		this.banners = banners;
		this.size = banners.size();
		circular = true;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	/**
	 * How many item count should actually contain.
	 */
	@Override
	public int getRealCount() {
		return banners.size();
	}

	/**
	 * 
	 * Get the real position when circular is true.
	 * 
	 */
	@Override
	public int getRealPosition(int position) {
		// An empty list gives index 0. Otherwise, with circular set, the position wraps: with 3
		// banners, position 4 gives index 1.
		if (size == 0) {
			return 0;
		} else {
			try {
				return circular ? position % size : position;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView;
		try {
			BannerHolder bannerHolder = null;
			// A new view gets a holder stored as its plain tag; a recycled view reuses the holder
			// it already carries.
			if (view == null) {
				bannerHolder = new BannerHolder();
				view = new ImageView(context);
				bannerHolder.imageView = (ImageView) view;
				view.setTag(bannerHolder);
			} else {
				bannerHolder = (BannerHolder) view.getTag();
			}
			// With no banners the view is returned without an image or link tag, so a click on it
			// does nothing.
			if (banners.size() > 0) {
				Banner banner = banners.get(getRealPosition(position));
				ImageLoader.getInstance().displayImage(banner.getImgUrl(), bannerHolder.imageView, BaseApplication.getDisplayImageOptions());

				Logger.error(this, "link:" + new String(StringDecoder.decode(banner.getLink()), "utf-8"));
				// The link string is decoded to bytes, read as UTF-8 and parsed as JSON. An
				// exception in any step is caught below, and the view is still returned with its
				// click listener.
				LinkData data = new Gson().fromJson(new String(StringDecoder.decode(banner.getLink()), "utf-8"),
						LinkData.class);
				// Stored under a keyed tag so it does not replace the holder kept as the plain
				// tag.
				view.setTag(view.getId(), data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		LinkData linkData = (LinkData) v.getTag(v.getId());
		if (linkData != null) {
			// Type "1" means the link holds an activity class name; any other type passes the link
			// to NormalWebViewActivity.open.
			if ("1".equals(linkData.getType())) {
				openLink(linkData);
			} else {
				NormalWebViewActivity.open(context, linkData.getLink());
			}
		}
	}

	public void openLink(LinkData data) {
		try {
			// The link is loaded as a class name. If no such class exists, the exception is
			// printed and nothing is started.
			Intent intent = new Intent(context, Class.forName(data.getLink()));
			Bundle bundle = new Bundle();
			Game game = new Game();
			game.setName(data.getName());
			game.setId(data.getGame());
			game.setPic_url(data.getGame_url());
			bundle.putSerializable("game", game);
			// The tab position is added as an int only when it is non-empty; otherwise the bundle
			// has no "position" key.
			if (!ValidationUtil.isEmpty(data.getTabPosition())) {
				bundle.putInt("position", Integer.parseInt(data.getTabPosition()));
			}
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Update banner items.
	 * 
	 * @param recommend
	 */
	public void updateBanners(BannerRecommend recommend) {
			// Clears and refills the same list the constructor received, then recomputes size. The
			// pager is not notified here.
			banners.clear();
			banners.addAll(recommend.getBanner());
			size = banners.size();
	}

	private static class BannerHolder {
		ImageView	imageView;
	}

}
