package com.valsavel.salvage.widget.pulltorefresh;

/**
 * Paging state shared by a list, its adapter and the task that loads it (public fields, read and
 * written directly).
 */
public class RefreshInfo {

    /** the page to load, counted from 1 */
    public int pageNum = 1;

    public int pageSize = 10;

    /** pages the server holds; 0 until a total has been set */
    public int totalPage;

    /** true when the next result replaces the list, false when it is appended */
    public boolean isRefresh = true;
}
