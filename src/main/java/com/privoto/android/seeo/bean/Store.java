/*
 * A six-string bean for a seller store. sc and scd are text, so a discount must be parsed before
 * any arithmetic, e.g. "9.5" becomes 9.5.
 */
package com.privoto.android.seeo.bean;

/**
 * A seller store; userId is the seller id, sc and scd the first and continuous charge discounts.
 */
public class Store extends BaseData {

    private String storeId;
    /**
     * This is not the logged-in user's id from Login.userId, even though both fields share the
     * name.
     */
    private String userId;
    private String storeName;
    private String logoImgUrl;
    private String sc;
    private String scd;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        this.logoImgUrl = logoImgUrl;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getScd() {
        return scd;
    }

    public void setScd(String scd) {
        this.scd = scd;
    }
}
