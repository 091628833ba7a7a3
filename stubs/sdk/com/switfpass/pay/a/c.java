package com.switfpass.pay.a;

/**
 * Stand-in for the SwiftPass pay request (not served; billing is not rebuilt, see
 * activity.PayPlugin), under the names the app writes: ba sets the token id of the order, aS the
 * WeChat app id.
 */
public class c {
    private String tokenId;
    private String appId;
    private String tradeType;

    public void ba(String tokenId) {
        this.tokenId = tokenId;
    }

    public void aS(String appId) {
        this.appId = appId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTradeType() {
        return tradeType;
    }
}
