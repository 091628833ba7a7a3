package com.privoto.android.seeo.net;

/**
 * network api
 */
public class NetConstant {
    public static final String HEAD_IMAGE = "";
    public static final String PLATEFORM_CONDITION = "http://m.market.example/app/1.0/instruction/";
    public static final String CONTACT_ME = "http://m.market.example/app/1.0/contact_me.htm";
    public static final String COMPANY = "http://m.market.example/app/1.0/company.htm";
    public static final String FOCUS_AT_ME = "http://m.market.example/app/1.0/guanzhuweixin.htm";
    public static  final String HAI_GOU = "http://m.market.example/redPkgGoldBeans.html";
    /** Game area page of a game id; relative, so NormalWebViewActivity prefixes API_PREFIX. */
    public static final String GAME_AREA = "/app/1.0/game_area/%s.htm";
    public static boolean online = true;
    /**
     * Evaluated once when the class is initialized. Assigning online afterwards does not change
     * API_PREFIX, so it must be set before NetConstant is first loaded. The system property
     * seeo.api.prefix (e.g. http://127.0.0.1:8080/web-api) overrides both, and a test may assign
     * API_PREFIX itself: NetClient reads it on every request.
     */
    public static String API_PREFIX = System.getProperty("seeo.api.prefix", online ? OnLine.API_PREFIX : OffLine.API_PREFIX);
    /**
     * online api prefix
     */
    public static class OnLine {
        public static final String API_PREFIX = "https://open.api.market.example/web-api";
    }

    /**
     * offline api prefix
     */
    public static class OffLine {
        public static final String API_PREFIX = "http://192.168.12.220:8080/web-api";
    }
}
