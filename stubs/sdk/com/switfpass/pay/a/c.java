package com.switfpass.pay.a;

/**
 * Stand-in for the SwiftPass pay request (not served; billing is not rebuilt, see
 * activity.PayPlugin), under the names the app writes: ba sets the token id of the order, aS the
 * WeChat app id. Nothing reads them back: the stand-in plug-in answers without them.
 */
public class c {

    public void ba(String tokenId) {
    }

    public void aS(String appId) {
    }

    public void setTradeType(String tradeType) {
    }
}
