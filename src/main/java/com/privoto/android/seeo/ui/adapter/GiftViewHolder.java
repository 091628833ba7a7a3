/*
 * Holds the views of one gift row. MyGiftAdapter finds and styles them once in initHolderViews and
 * fills them for each item in bindHolder.
 */
package com.privoto.android.seeo.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder
 */
class GiftViewHolder {
	RelativeLayout	bottomParent;
	RelativeLayout	leftBottomBg;
	RelativeLayout	rightBottomBg;
	TextView		dateText;
	TextView		usableText;
	TextView		priceText;
	TextView		conditionTipText;
	TextView		conditionText;
	TextView		titleText;
	TextView		yangText;
	ImageView		invalidateIcon;
}
