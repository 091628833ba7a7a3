/*
 * Lists past charge accounts as single-text rows and supports filtering through a HistoryFilter.
 * The filter is built on first use from the context, this adapter and the Gtid. Rows use the
 * BaseViewHolderAdapter holder pattern, creating holders and finding their views once before
 * binding positions. getItem is narrowed to HistoryCharge, so the filter and row binding read the
 * same typed item.
 */
package com.privoto.android.seeo.ui.adapter.history;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.HistoryCharge;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.ui.filter.HistoryFilter;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;

/**
 * 历史充值账号列表项Adapter
 */

public class HistoryChargeAdapter extends BaseViewHolderAdapter implements Filterable {

    private Filter        filter;
    private Gtid         gtid;

    public HistoryChargeAdapter(Context context, Gtid gtid, int layoutId) {
        super(layoutId);

        // context is a field of the base adapter, set here because the base constructor takes only
        // the layout id.
        this.context = context;
        this.gtid = gtid;
    }

    @Override
    public Filter getFilter() {
        // The filter is created lazily, only once; a filter given to setFilter is returned
        // unchanged.
        if (filter == null) {
            filter = new HistoryFilter(context, this, gtid);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getCharge(position);
    }

    public HistoryCharge getCharge(int position) {
        // It calls super.getItem, not getItem, since the overridden getItem calls this method and
        // the two would otherwise recurse.
        return (HistoryCharge) super.getItem(position);
    }

    @Override
    public Object createHolder() {
        return newHolder();
    }

    @Override
    protected void fillView(Object holder, int position) {
        bindData((HistoryViewHolder) holder, position);
    }

    @Override
    protected void initHolder(Object holder, View view) {
        initViews((HistoryViewHolder) holder, view);
    }

    public HistoryViewHolder newHolder() {
        return new HistoryViewHolder();
    }

    protected void initViews(HistoryViewHolder viewHolder, View view) {
        viewHolder.contentText = (TextView) view.findViewById(R.id.contentView);
    }

    protected void bindData(HistoryViewHolder viewHolder, int position) {
        HistoryCharge charge = getCharge(position);
        // Only the account is shown in the row.
        viewHolder.contentText.setText(charge.getAccount());
    }

    public void setFilter(Filter filter) {
        // Setting null makes the next getFilter build a new HistoryFilter.
        this.filter = filter;
    }

}
