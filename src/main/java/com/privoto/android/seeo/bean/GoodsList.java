/*
 * One page of Goods with an int totalCount. The code does not tie totalCount to list.size().
 * FirstRechargeGoodsList carries a similar total as a String instead.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

/**
 * A page of goods.
 */
public class GoodsList extends BaseData {

    private List<Goods> list;
    private int totalCount;

    public List<Goods> getList() {
        return list;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
