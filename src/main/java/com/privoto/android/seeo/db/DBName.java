/*
 * Key strings used to store objects in PreferenceStore, mostly by CacheManager. MY_GIFT_MARKER is
 * a prefix that CacheManager completes with the user's mobile number.
 */
package com.privoto.android.seeo.db;

public class DBName {

    public final static String TAG = "DBName";

    public static final String LOGIN = "login";

    /**
     * 我的礼包
     */
    public static String MY_GIFT_MARKER = "my_gift_marker_";

    public static String DISTRICT_SERVICE = "district_service";

    public static String MY_INFO = "my_info";

    public final static String GETUI_INFO = "getui_info_";

    /**缓存Android游戏列表**/
    public static final String GAME_LIST_ANDROID = "game_list_android";

    /**缓存IOS游戏列表**/
    public static final String GAME_LIST_IOS = "game_list_ios";
}
