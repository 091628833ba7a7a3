/*
 * Base RecyclerView adapter that keeps a list of data items. When load-more is enabled, it adds a
 * trailing null entry, drawn as a footer with a "more" button and a progress bar. A click on that
 * button shows the progress bar and moves the shared RefreshInfo on to the next page, while
 * refresh() resets it to page one. setItems then reads RefreshInfo.isRefresh to decide whether new
 * data replaces the list or is appended before the footer. Subclasses supply the holder type
 * through newViewHolder.
 */
package com.privoto.android.seeo.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D, H extends BaseViewHolder> extends RecyclerView.Adapter<H> {

    /**
     * View types returned by getItemViewType; the last position is always typed as the footer,
     * whether or not load-more is enabled.
     */
    private static final int IS_ITEM   = 0;
    private static final int IS_FOOTER = 1;

    /**
     * With load-more enabled, the last entry is a null placeholder for the footer, so getItemCount
     * counts it too.
     */
    private List<D>          items     = new ArrayList<>();

    protected int            itemLayoutId;
    /**
     * Holds the most recently inflated item view; each new item holder overwrites it.
     */
    protected View           itemView;
    protected LayoutInflater inflater;
    /**
     * Footer widgets are assigned only once a footer holder has been inflated; updateFooter checks
     * footerProgress for null, so it does nothing before that.
     */
    private ProgressBar      footerProgress;
    protected View           footerView;
    private TextView         moreButton;
    /**
     * Paging state shared with the caller: pageNum, totalPage and isRefresh are all read or
     * written here.
     */
    protected RefreshInfo    refreshInfo;
    private boolean          loadMoreEnabled;

    public BaseRecyclerAdapter(int itemLayoutId, RefreshInfo refreshInfo, boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.itemLayoutId = itemLayoutId;
        this.refreshInfo = refreshInfo;
        inflater = LayoutInflater.from(SalvageApplication.getAppContext());
    }

	/**
	 * Wraps an inflated view in the subclass's holder; it is called for both item and footer
	 * views.
	 */
	protected abstract H newViewHolder(View view);

    @Override
    public void onBindViewHolder(H holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * A footer layout is inflated only when load-more is enabled; otherwise a footer-typed
     * position gets an ordinary item layout. Each footer inflation rebinds moreButton and
     * footerProgress to the new view.
     */
    public H inflateViewHolder(ViewGroup parent, int viewType) {
        H h;
        if (viewType == IS_FOOTER && loadMoreEnabled) {
            // 底部布局
            footerView = inflater.inflate(R.layout.pull_to_item_footer, parent, false);
            moreButton = (TextView) footerView.findViewById(R.id.more);
            moreButton.setOnClickListener(moreClickListener);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.more_progress);
            h = newViewHolder(footerView);
        } else {
            // item布局
            itemView = inflater.inflate(itemLayoutId, parent, false);
            h = newViewHolder(itemView);
        }
        return h;
    }

    public void bindItem(H holder, int position) {
        // Stores the adapter position on the holder so item code can read it later.
        holder.position = position;
        if(loadMoreEnabled){
            updateFooter(position);
        }
    }

    protected void updateFooter(int position) {
        // Acts only on the last position. For example, totalPage 3 with pageNum 3 shows the
        // no-more text and leaves the button invisible and disabled, while pageNum 2 shows an
        // enabled "more" button.
        if (footerProgress != null && position == getItemCount() - 1) {
            footerProgress.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            if (refreshInfo.totalPage <= refreshInfo.pageNum) {
                moreButton.setText(SalvageApplication.getAppContext().getString(R.string.no_more_data));
                moreButton.setVisibility(View.INVISIBLE);
                moreButton.setEnabled(false);
            } else {
                moreButton.setText(SalvageApplication.getAppContext().getString(R.string.text_more));
                moreButton.setEnabled(true);
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /*
     * 下一页
     */
    public void nextPage() {
        // Marks the next setItems call as an append and advances the page, for example from 1 to
        // 2.
        refreshInfo.isRefresh = false;
        refreshInfo.pageNum++;
    }

    /*
     * 刷新
     */
    public void refresh() {
        // Marks the next setItems call as a replace and restarts from page one.
        refreshInfo.isRefresh = true;
        refreshInfo.pageNum = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items [a, b, null] give a count of 3, and only position 2 is typed as the
        // footer.
        return position == getItemCount() - 1 ? IS_FOOTER : IS_ITEM;
    }

    public void addItem(D item) {
        items.add(item);
    }

    public void setItems(List<D> items) {
        // Null or empty data clears the list only on refresh; when appending, the list, footer
        // included, is left as it was.
        if (items == null || items.size() == 0) {
            if (refreshInfo.isRefresh) {
                this.items.clear();
                notifyDataSetChanged();
            }
            return;
        }
        if (refreshInfo.isRefresh) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            // Drops the null footer left by the previous call before appending. This assumes the
            // list is non-empty and ends with that placeholder.
            this.items.remove(getItemCount() - 1);
            this.items.addAll(items);
        }
        // Re-adds the footer placeholder so it stays last. Only the empty-refresh branch above
        // calls notifyDataSetChanged.
        if (loadMoreEnabled) {
            this.items.add(null);
        }
    }

    public List<D> getItems() {
        return items;
    }

    public D getItem(int index) {
        return items.get(index);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Swaps the button for the progress bar and advances RefreshInfo; it loads nothing itself, and
     * the new page only appears when its data is passed to setItems.
     */
    View.OnClickListener moreClickListener = new View.OnClickListener() {

                                          @Override
                                          public void onClick(View v) {
                                              footerProgress.setVisibility(View.VISIBLE);
                                              moreButton.setVisibility(View.GONE);
                                              nextPage();
                                          }

                                      };
}
