package com.valsavel.salvage.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valsavel.salvage.R;

/**
 * A ListView under a header that a pull-down at the top of the list turns into a refresh, with a
 * footer that asks for the next page when the list is scrolled to it. The footer starts hidden;
 * {@link #setFooterViewVisible(int)} shows it while more pages remain. Each load ends with
 * {@link #onRefreshComplete()}. From its XML it reads android:divider and android:dividerHeight
 * for the inner list.
 */
public class PullToRefreshListView extends LinearLayout {

    /** Receives the pulls of a {@link PullToRefreshListView}. */
    public interface OnRefreshListener {

        void onHeaderRefresh();

        void onFooterRefresh();
    }

    private final ListView listView;
    private final View headerView;
    private final TextView headerText;
    private final View headerProgress;
    private final View footerView;
    /** header height at which a release starts the refresh */
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.salvage_ptr_header, this, false);
        headerText = (TextView) headerView.findViewById(R.id.salvage_ptr_header_text);
        headerProgress = headerView.findViewById(R.id.salvage_ptr_header_progress);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerView.setVisibility(GONE);

        listView = new ListView(context);
        // sorted attribute ids, as obtainStyledAttributes needs
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.divider, android.R.attr.dividerHeight});
        if (a.hasValue(0)) {
            listView.setDivider(a.getDrawable(0));
        }
        if (a.hasValue(1)) {
            listView.setDividerHeight(a.getDimensionPixelSize(1, 0));
        }
        a.recycle();
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // The footer sits in a holder, so that hiding it leaves no empty row, and it is not an
        // item: clicks and positions stay the adapter's.
        FrameLayout footerHolder = new FrameLayout(context);
        footerView = inflater.inflate(R.layout.salvage_ptr_footer, footerHolder, false);
        footerHolder.addView(footerView);
        footerView.setVisibility(GONE);
        listView.addFooterView(footerHolder, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startFooterRefresh();
                }
            }
        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Shows or hides the next-page footer (View.VISIBLE, View.GONE ...).
     */
    public void setFooterViewVisible(int visibility) {
        footerView.setVisibility(visibility);
    }

    /**
     * Ends a header or footer load: the header closes and the list takes pulls again.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    /** Asks for the next page once the shown footer is reached, if the list holds items. */
    private void startFooterRefresh() {
        ListAdapter adapter = listView.getAdapter();
        if (refreshing || onRefreshListener == null || footerView.getVisibility() != VISIBLE || adapter == null
                || adapter.getCount() <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            return;
        }
        refreshing = true;
        onRefreshListener.onFooterRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (onRefreshListener == null || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = ev.getY() - downY > touchSlop && isListAtTop();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        int height = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(Math.min(height, headerHeight * 2));
                headerText.setText(height >= headerHeight ? R.string.salvage_ptr_release : R.string.salvage_ptr_pull);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (height >= headerHeight) {
                    refreshing = true;
                    setHeaderHeight(headerHeight);
                    headerProgress.setVisibility(VISIBLE);
                    headerText.setText(R.string.salvage_ptr_refreshing);
                    onRefreshListener.onHeaderRefresh();
                } else {
                    setHeaderHeight(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setHeaderHeight(0);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isListAtTop() {
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = height;
        headerView.setVisibility(height > 0 ? VISIBLE : GONE);
        headerView.requestLayout();
    }
}
