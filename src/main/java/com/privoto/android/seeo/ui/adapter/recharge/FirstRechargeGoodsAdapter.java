/*
 * Binds Goods items to list rows that show the game name, the title and a price string. The base
 * adapter creates a Holder, initHolder caches the row's three TextViews in it, and fillView writes
 * the item at a position into those cached views.
 */
package com.privoto.android.seeo.ui.adapter.recharge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Goods;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.decimal.DecimalUtils;

/**
 * 1元首充号 rows: the game, the goods title and the price.
 */
public class FirstRechargeGoodsAdapter extends BaseViewHolderAdapter<Goods, FirstRechargeGoodsAdapter.Holder> {

    /**
     * Read once from resources in the constructor and put in front of every price.
     */
    private String pricePrefix;

    public FirstRechargeGoodsAdapter(int layoutRes, Context context) {
        super(layoutRes, context);
        pricePrefix = context.getString(R.string.yang);
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    @Override
    protected void initHolder(Holder holder, View convertView) {
        holder.gameView = (TextView) convertView.findViewById(R.id.item_first_recharge_goods_game);
        holder.titleView = (TextView) convertView.findViewById(R.id.item_first_recharge_goods_title);
        holder.priceView = (TextView) convertView.findViewById(R.id.item_first_recharge_goods_price);
    }

    @Override
    protected void fillView(Holder holder, int position) {
        Goods goods = getItem(position);
        holder.gameView.setText(goods.getGameName());
        holder.titleView.setText(goods.getTitle());
        // The prefix is joined directly to the price as DecimalUtils.format2 renders it, with
        // nothing between them.
        holder.priceView.setText(pricePrefix + DecimalUtils.format2(goods.getPrice()));
    }

    /**
     * Caches the row's views so that fillView needn't look them up again.
     */
    static class Holder {
        TextView gameView;
        TextView titleView;
        TextView priceView;
    }
}
