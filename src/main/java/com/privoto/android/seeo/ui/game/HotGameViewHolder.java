/*
 * Holds the image, title and discount views that HotGameAdapter looks up once in createHotHolder
 * and fills on each bind.
 */
package com.privoto.android.seeo.ui.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privoto.android.seeo.ui.adapter.BaseViewHolder;

class HotGameViewHolder extends BaseViewHolder
{

	ImageView	image;
	TextView	titleText;
	TextView	discountText;

	public HotGameViewHolder(View itemView)
	{
		super(itemView);
	}

}
