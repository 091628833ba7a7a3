/*
 * Defines action name strings under the app package prefix; the values of the three UPDATE
 * constants omit the word UPDATE, so senders and receivers must match on the constants, not on
 * their names.
 */
package com.privoto.android.seeo.bean;

public class SEEOAction {
	/**刷新历史充值*/
	public static final String UPDATE_HISTORY_CHARGE = "com.privoto.android.seeo.UPDATE_HISTORY_CHARGE";

	/**刷新账户信息*/
	public static final String UPDATE_ACCOUNT_INFO = "com.privoto.android.seeo.UPDATE_ACCOUNT_INFO";

	/**我的订单数量更改*/
	public static final String ACTION_MY_ORDER_MARK_UPDATE ="com.privoto.android.seeo.ACTION_MY_ORDER_MARK";

	/**我的订单改变*/
	public static final String ACTION_MY_ORDER_UPDATE ="com.privoto.android.seeo.ACTION_MY_ORDER";

	/**我的礼品卡数量更改*/
	public static final String ACTION_MY_GIFT_UPDATE_MARK ="com.privoto.android.seeo.ACTION_MY_GIFT_MARK";
}
