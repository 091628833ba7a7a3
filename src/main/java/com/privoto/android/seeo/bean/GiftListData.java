/*
 * Carries two shapes of a voucher page: items with results and total, or list with size. Fields a
 * given answer lacks stay at null or 0, so a reader has to use the pair that matches its request.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

/**
 * A page of vouchers: items/results for the voucher tabs, list/size for the vouchers of an order.
 */
public class GiftListData extends BaseData {

    private List<Gift> items;
    private int results;
    /**
     * The code does not tie total, results or size to the length of either list.
     */
    private int total;
    private List<Gift> list;
    private int size;

    public List<Gift> getItems() {
        return items;
    }

    public void setItems(List<Gift> items) {
        this.items = items;
    }

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Gift> getList() {
        return list;
    }

    public void setList(List<Gift> list) {
        this.list = list;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
