/*
 * Pairs a page of orders with total and sysTime. Because sysTime is a long in ms, sysTime minus
 * another ms time gives an age that does not depend on the device clock; for example, a difference
 * of 1000 is one second.
 */
package com.privoto.android.seeo.bean;

import java.util.List;

/**
 * A page of orders; sysTime is the server clock in ms.
 */
public class OrderList extends BaseData {

    private long sysTime;
    private List<Order> orders;
    private int total;

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
