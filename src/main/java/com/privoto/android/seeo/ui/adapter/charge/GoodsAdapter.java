/*
 * Fills list rows for Goods items through the holder pattern of BaseViewHolderAdapter. The base
 * class calls createHolder and initHolder to look up a row's views, then fillView to bind a
 * position. Each row shows the game and carrier names, the goods title, a prefixed price and a
 * discount with its unit text. The image is taken from the Game passed to the constructor, and a
 * recommended badge depends on the goods' query flags.
 */
package com.privoto.android.seeo.ui.adapter.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Goods;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.decimal.DecimalUtils;

public class GoodsAdapter extends BaseViewHolderAdapter {

    private Game game;
    /**
     * Both unit strings are read from the application context when the adapter is constructed.
     */
    private String discountUnit = SalvageApplication.getAppContext().getString(R.string.zhe);
    private String pricePrefix = SalvageApplication.getAppContext().getString(R.string.yang);

    public GoodsAdapter(int layoutId, Game game) {
        super(layoutId);

        this.game = game;
    }

    @Override
    public Object createHolder() {
        return newHolder();
    }

    @Override
    protected void fillView(Object holder, int position) {
        bindData((GoodsViewHolder) holder, position);
    }

    @Override
    protected void initHolder(Object holder, View view) {
        initViews((GoodsViewHolder) holder, view);
    }

    /**
     * A fresh, empty holder is returned; its views are assigned afterwards in initViews.
     */
    public GoodsViewHolder newHolder() {
        return new GoodsViewHolder();
    }

    protected void initViews(GoodsViewHolder viewHolder, View view) {
        viewHolder.nameView = (TextView) view.findViewById(R.id.item_apple_goods_name);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.item_apple_goods_image);
        viewHolder.attachView = (TextView) view.findViewById(R.id.item_apple_goods_attach);
        viewHolder.priceView = (TextView) view.findViewById(R.id.item_apple_goods_price);
        viewHolder.discountView = (TextView) view.findViewById(R.id.item_apple_goods_discount);
        viewHolder.recommendedView = (ImageView) view.findViewById(R.id.item_apple_goods_recommended);
    }

    protected void bindData(GoodsViewHolder viewHolder, int position) {
        Goods goods = (Goods) getItem(position);
        // The name reads as the game name in square brackets, followed by the carrier name.
        viewHolder.nameView.setText("[" + goods.getGameName() + "] " + goods.getCarrierName());
        // Every row shows the same picture, the one from the constructor's game, not an image per
        // goods item.
        ImageLoader.getInstance().displayImage(game.getPic_url(), viewHolder.imageView, BaseApplication.getDisplayImageOptions());
        viewHolder.attachView.setText(goods.getTitle());
        // The price gets the currency prefix in front and two trailing spaces after the formatted
        // number.
        viewHolder.priceView.setText(pricePrefix + DecimalUtils.format2(goods.getPrice())+"  ");
        viewHolder.discountView.setText(DecimalUtils.format2(goods.getDiscount()) + " " + discountUnit);

        // Missing query flags count as not recommended; GONE rather than INVISIBLE leaves no empty
        // gap for the badge.
        if (goods.getQueryFlags() != null && goods.getQueryFlags().isFlag6()) {
            viewHolder.recommendedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendedView.setVisibility(View.GONE);
        }
    }

}
