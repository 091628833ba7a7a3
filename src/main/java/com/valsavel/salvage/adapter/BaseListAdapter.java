/*
 * ListView adapter over one List: the count and the items come from it, and every change method
 * calls notifyDataSetChanged so the list redraws.
 */
package com.valsavel.salvage.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：持有一个数据列表的 ListView 适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Never null: it starts empty, and setItems swaps null for a new list.
     */
    private List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the list (null empties it) and redraws.
     */
    public void setItems(List<T> items) {
        // A non-null list is kept itself, not copied, so the caller's later edits show at the next
        // redraw.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list and redraws.
     */
    public void addItems(List<T> more) {
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
