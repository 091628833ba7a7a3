package com.switfpass.pay;

/**
 * Stand-in for the SwiftPass pay SDK (not served; billing is not rebuilt, see
 * activity.PayPlugin): only the trade-type constant the app reads.
 */
public class MainApplication {
    /** Trade type of a WeChat in-app payment. */
    public static final String acn = "wxpay.app";
}
