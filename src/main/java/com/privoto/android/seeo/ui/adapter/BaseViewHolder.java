/*
 * Plain RecyclerView holder with a public position field, which BaseRecyclerAdapter.bindItem fills
 * in on every bind.
 */
package com.privoto.android.seeo.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public int position;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
