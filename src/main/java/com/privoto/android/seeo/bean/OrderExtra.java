/*
 * A two-string bean for the ID number and name sent with such an order. Neither is checked here,
 * so either may be null or of any length.
 */
package com.privoto.android.seeo.bean;

/**
 * Identity data of an App Store coupon order.
 */
public class OrderExtra extends BaseData {

    private String idCard;
    private String idName;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }
}
