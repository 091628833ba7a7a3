package com.valsavel.salvage.widget.pulltorefresh;

import android.view.View;

/**
 * Static helpers that paged tasks call when a load ends. An instance is also usable as the paging
 * state itself.
 */
public class RefreshHelper extends RefreshInfo {

    /**
     * Stores the server's item total as a page count: 25 items at 10 a page give 3 pages.
     */
    public static void setTotal(RefreshInfo info, int total) {
        info.totalPage = (total + info.pageSize - 1) / info.pageSize;
    }

    /**
     * Ends the header or footer loading of the list. A failed next-page load steps the page back,
     * so the next pull asks for it again; a successful one hides the footer on the last page.
     */
    public static void completeRefresh(boolean success, PullToRefreshListView listView, RefreshInfo info) {
        listView.onRefreshComplete();
        if (!success) {
            if (!info.isRefresh && info.pageNum > 1) {
                info.pageNum--;
            }
            return;
        }
        listView.setFooterViewVisible(info.pageNum < info.totalPage ? View.VISIBLE : View.GONE);
    }
}
