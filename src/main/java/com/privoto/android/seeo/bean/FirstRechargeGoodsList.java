package com.privoto.android.seeo.bean;

import java.util.List;

/**
 * A page of first-recharge goods; total is a number in text.
 */
public class FirstRechargeGoodsList extends BaseData {

    private List<Goods> goodsList;
    private String total;

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
