/*
 * List adapter base that inflates one layout per row and keeps a holder of type H in each row
 * view's tag. A new row gets a fresh holder from createHolder, which initHolder then sets up. A
 * recycled row reuses its tagged holder. Either way, fillView binds the item at the position.
 */
package com.valsavel.salvage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsavel.salvage.SalvageApplication;

public abstract class BaseViewHolderAdapter<T, H> extends BaseListAdapter<T> {

    private LayoutInflater inflater;
    private int            resource;
    protected Context context;

    public BaseViewHolderAdapter(int resource) {
        this.resource = resource;
        // This uses the context stored by SalvageApplication, so this constructor must run after
        // the application's onCreate.
        inflater = LayoutInflater.from(SalvageApplication.getAppContext());
    }

    public BaseViewHolderAdapter(int resource, Context context) {
        this.resource = resource;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public long getItemId(int position) {
        // Every position reports the id 0.
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        H holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            holder = createHolder();
            convertView.setTag(holder);
            initHolder(holder, convertView);
        }
        else {
            holder = (H) convertView.getTag();
        }

        fillView(holder, position);

        return convertView;
    }

    protected abstract void initHolder(H holder, View convertView);

    protected abstract void fillView(H holder, int position);

    /**
     * 每一次创建convertView都重新创建一次holder
     */
    public abstract H createHolder();


}
