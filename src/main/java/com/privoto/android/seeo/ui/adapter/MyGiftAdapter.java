/*
 * Shows the gift rows for one tab of a gift list. The base adapter gets a holder from
 * createHolder, sets it up once through initHolder, and fills it for each position through
 * fillView. Setup applies the tab's backgrounds and colours; binding sets the title, condition,
 * price and validity dates. The labels, the gray colour and the screen width are read once in the
 * constructor. A row click copies the tab into the chosen gift and opens its detail screen.
 */
package com.privoto.android.seeo.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.ui.activity.my.MyGiftDetailActivity;
import com.valsavel.salvage.SalvageActivity;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.util.DeviceInfo;

public class MyGiftAdapter extends BaseViewHolderAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private int screenWidth;
	/**
	 * Fixed for the adapter's lifetime: 0 styles rows as usable, 1 as used, and 2 grays them out
	 * and shows the invalidate icon. Any other value leaves the layout defaults.
	 */
	private int tabPosition;
	
	private String usedText;
	private String canUseText;
	private String buyLowestText;
	private String ableToUseText;
	private int grayColor;
	private String validityText;
	private String toText;

	public MyGiftAdapter(Context context, int layoutRes, int tabPosition) {
		super(layoutRes);
		this.context = context;
		this.screenWidth = DeviceInfo.getInstance().getScreenWidth();
		this.tabPosition = tabPosition;
		
		this.grayColor = context.getResources().getColor(R.color.gray_cf);
		
		this.usedText = context.getString(R.string.be_used);
		this.canUseText = context.getString(R.string.can_used);
		this.buyLowestText = context.getString(R.string.gift_buy_lowest);
		this.ableToUseText = context.getString(R.string.gift_able_to_use);
		this.validityText = context.getString(R.string.validation_time_colon);
		this.toText = context.getString(R.string.to);
	}

	@Override
	protected void initHolder(Object holder, View view) {
		initHolderViews((GiftViewHolder) holder, view);
	}

	@Override
	protected void fillView(Object holder, int position) {
		bindHolder((GiftViewHolder) holder, position);
	}

	@Override
	public Object createHolder() {
		return newGiftHolder();
	}

	/*-------------------------------------------------------
	 * implements AdapterView.OnItemClickListener
	 --------------------------------------------------------*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The list position is shifted down by one before the lookup, so list position 1 opens
		// adapter item 0.
		Gift gift = (Gift) getItem(position - 1);
		// Sets the type on the adapter's own item before it is serialized into the bundle, so the
		// list item itself also keeps the tab value.
		gift.setType(tabPosition);
		bundle.putSerializable("data1", gift);
		SalvageActivity.start(context, MyGiftDetailActivity.class, bundle);
	}

	/*-------------------------------------------------------
	 * implements OnClickListener
	 --------------------------------------------------------*/
	@Override
	public void onClick(View v) {
	}

	public GiftViewHolder newGiftHolder() {
		return new GiftViewHolder();
	}

	protected void initHolderViews(GiftViewHolder holder, View view) {

		holder.bottomParent = (RelativeLayout) view.findViewById(R.id.item_my_gift_bottom_parent);
		// The row height keeps a 100:982 ratio to the screen width using integer math: a
		// 1080-pixel screen gives 108000 / 982 = 109.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 100 / 982);
		holder.bottomParent.setLayoutParams(rl);

		holder.leftBottomBg = (RelativeLayout) view.findViewById(R.id.item_my_gift_left_bottom_bg);
		holder.rightBottomBg = (RelativeLayout) view.findViewById(R.id.item_my_gift_right_bottom_bg);

		holder.dateText = (TextView) view.findViewById(R.id.item_my_gift_date);
		holder.usableText = (TextView) view.findViewById(R.id.item_my_gift_useable);
		holder.priceText = (TextView) view.findViewById(R.id.item_my_gift_price);
		holder.conditionTipText = (TextView) view.findViewById(R.id.item_my_gift_condition_tip);
		holder.conditionText = (TextView) view.findViewById(R.id.item_my_gift_condition);
		holder.titleText = (TextView) view.findViewById(R.id.item_my_gift_title);
		holder.yangText = (TextView) view.findViewById(R.id.item_my_gift_yang);

		holder.invalidateIcon = (ImageView) view.findViewById(R.id.item_my_gift_invalidate);

		// Made visible before the switch so that only tab 2 hides it. Styling is done here, once
		// per holder, not in bindHolder; this holds because tabPosition is set only in the
		// constructor.
		holder.usableText.setVisibility(View.VISIBLE);

		switch (tabPosition) {
		case 0:
			holder.leftBottomBg.setBackgroundResource(R.mipmap.my_gift_item_left_bottom);
			holder.rightBottomBg.setBackgroundResource(R.mipmap.my_gift_item_right_bottom);
			holder.usableText.setText(canUseText);
			break;
		case 1:
			holder.leftBottomBg.setBackgroundResource(R.mipmap.my_gift_item_left_bottom_used);
			holder.rightBottomBg.setBackgroundResource(R.mipmap.my_gift_item_right_bottom_used);
			holder.usableText.setText(usedText);
			break;
		case 2:
			holder.leftBottomBg.setBackgroundResource(R.mipmap.my_gift_item_left_bottom_invalidate);
			holder.rightBottomBg.setBackgroundResource(R.mipmap.my_gift_item_right_bottom_invalidate);

			// For this tab every text view in the row turns gray, not just the labels.
			holder.dateText.setTextColor(grayColor);
			holder.usableText.setTextColor(grayColor);
			holder.titleText.setTextColor(grayColor);
			holder.priceText.setTextColor(grayColor);
			holder.conditionText.setTextColor(grayColor);
			holder.conditionTipText.setTextColor(grayColor);
			holder.yangText.setTextColor(grayColor);

			holder.usableText.setVisibility(View.GONE);
			holder.invalidateIcon.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	protected void bindHolder(GiftViewHolder holder, int position) {
		Gift data = (Gift) getItem(position);

		holder.titleText.setText(data.getHname());
		// The two labels are joined around the lowest amount with no spaces added, so any spacing
		// must come from the string resources.
		holder.conditionTipText.setText(buyLowestText + data.getLowestSum() + ableToUseText);
		// The int cast drops any fractional part, so the price always shows as a whole number.
		holder.priceText.setText("" + (int) data.getDenominationApp());
		
		try {
			String begin = data.getBeginDate();
			String end = data.getEndDate();
			// Keeps each date only up to its last space, dropping a trailing time part. A null
			// value, or one with no space, throws; the exception is caught and the date text
			// cleared, so a recycled row shows no other gift's dates.
			holder.dateText.setText(validityText + begin.substring(0, begin.lastIndexOf(" ")) + " " + toText + " " + end.substring(0, end.lastIndexOf(" ")));
		} catch (Exception e) {
			e.printStackTrace();
			holder.dateText.setText("");
		}
	}
}
