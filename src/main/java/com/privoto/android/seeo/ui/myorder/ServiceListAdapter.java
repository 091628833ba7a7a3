package com.privoto.android.seeo.ui.myorder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Service;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;

/**
 * Lists Service items by server name, so every item must be a Service.
 */
public class ServiceListAdapter extends BaseViewHolderAdapter {

    public ServiceListAdapter(int resource, Context context) {
        super(resource, context);
    }

    public SingleTextHolder newHolder() {
        return new SingleTextHolder();
    }

    protected void findViews(SingleTextHolder holder, View view) {
        holder.label = (TextView) view.findViewById(R.id.single_list_item_text);
    }

    protected void bindText(SingleTextHolder holder, int position) {
        holder.label
                .setText(((Service) getItem(position)).getServername());
    }

    /**
     * Here you have to findViewById() on the views in the new view
     */
    @Override
    protected void initHolder(Object holder, View view) {
        // Holders come from createHolder, so the SingleTextHolder casts here and in fillView hold.
        findViews((SingleTextHolder) holder, view);
    }

    /**
     * Here you have to bind the data to the views
     */
    @Override
    protected void fillView(Object holder, int position) {
        bindText((SingleTextHolder) holder, position);
    }

    /**
     * This should ONLY instantiate your holder
     */
    @Override
    public Object createHolder() {
        return newHolder();
    }
}
