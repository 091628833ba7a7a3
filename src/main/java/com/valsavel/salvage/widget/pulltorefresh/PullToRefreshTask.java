package com.valsavel.salvage.widget.pulltorefresh;

import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;

/**
 * Base of the paged network handlers behind a {@link PullToRefreshListView}: a header pull starts
 * again from the first page and replaces the list, a footer load asks for the next page and
 * appends. Subclasses call super first and then send the request.
 */
public abstract class PullToRefreshTask<T extends MsgResponse> implements MsgNetHandler<T>,
        PullToRefreshListView.OnRefreshListener {

    protected PullToRefreshListView pullToRefreshListView;

    protected RefreshInfo refreshInfo = new RefreshInfo();

    @Override
    public void onHeaderRefresh() {
        refreshInfo.pageNum = 1;
        refreshInfo.isRefresh = true;
    }

    @Override
    public void onFooterRefresh() {
        refreshInfo.pageNum++;
        refreshInfo.isRefresh = false;
    }

    @Override
    public void handlerException(MsgResponse response) {
        pullToRefreshListView.onRefreshComplete();
    }
}
