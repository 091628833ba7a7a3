/*
 * Holds one order as a plain data object; unlike Goods, it has no ORMLite annotations, so it is
 * not mapped to a table. Its accessors store and return values unchanged. Money amounts, ids and
 * the state code are all Strings, so any arithmetic or comparison needs parsing by the caller.
 * Unset strings read null and the purchase count reads 0.
 */
package com.privoto.android.seeo.bean;

/**
 * 订单
 * 
 */
public class Order extends BaseData {

	private String billCreateTime; // 创建时间：String
	private String billid; // billid：String
	private String billTitle; // 标题：String
	/**
	 * billMoney is text even though it carries a CNY amount; Double.parseDouble throws
	 * NumberFormatException on non-numeric text and NullPointerException on null.
	 */
	private String billMoney; // 费用：Double；币种：CNY
	private int billPurchaseNum; // 购买数量
	/**
	 * goodsId is a String here but a long in Goods, so the two are equal only after converting one
	 * side.
	 */
	private String goodsId; // id：String
	private String gameId; // gameid：String
	private String gameName; // 游戏名称：String
	/**
	 * state is a code held as text, so checks compare strings such as "0" for awaiting payment or
	 * "10" for completed; passing an Integer to equals never matches.
	 */
	private String state; // 状态/0是待付款 1是待发货
							// 2是已发货/3是已收货/4是退货/6是已申请发货7是退货审核/8是部分收货/9是待成交/10是已成交/11已取消/15审核未通过
	private String saleCommission; // 剩余倒计时：String
	private String picUrl; // 订单图片：String
	private String goodsPerPrice; // 单价：Double；币种：CNY
	private String servername; // 接收方区服：String
	private String propertyValue; // 含折后价:Double；币种：CNY
	private String serviceqq; // qq:String
	private String title; // 标题
	private String groupname; // 组名
	/**
	 * gtId is a String, as are the fields of the same name in Goods and HistoryCharge, so values
	 * can be matched with equals.
	 */
	private String gtId;

	/**
	 * 含折后价 获取属性值价格CNY
	 */
	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	/**
	 * QQ
	 */
	public String getServiceqq() {
		return serviceqq;
	}

	public void setServiceqq(String serviceqq) {
		this.serviceqq = serviceqq;
	}

	/**
	 * These fields are declared after some methods; field order in Java has no effect on
	 * behaviour.
	 */
	private String cancelReason; // 取消订单原因：String
	private String orderId; // orderId:String

	public String getBillid() {
		return billid;

	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * 返回订单标题名称
	 */
	public String getBillTitle() {
		return billTitle;
	}

	public void setBillTitle(String billTitle) {
		this.billTitle = billTitle;
	}

	/**
	 * 获取订单创建时间
	 */

	public String getBillCreateTime() {
		return billCreateTime;
	}

	public void setBillCreateTime(String billCreateTime) {
		this.billCreateTime = billCreateTime;
	}

	/**
	 * 获取单价CNY
	 */

	public String getGoodsPerPrice() {
		return goodsPerPrice;
	}

	public void setGoodsPerPrice(String goodsPerPrice) {
		this.goodsPerPrice = goodsPerPrice;
	}

	/**
	 * 获取购买数量
	 */

	public int getBillPurchaseNum() {
		return billPurchaseNum;
	}

	public void setBillPurchaseNum(int billPurchaseNum) {
		this.billPurchaseNum = billPurchaseNum;
	}

	/**
	 * 状态/0是待付款 1是待发货 2是已发货/3是已收货/4是退货/6是已申请发货7是退货审核/8是部分收货/9是待成交/10是已成交/11
	 * 已取消/15审核未通过
	 */
	public String getState() {
		return state;
	}

	/**
	 * Stores any string; nothing checks it against the documented state codes.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getSaleCommission() {
		return saleCommission;
	}

	public void setSaleCommission(String saleCommission) {
		this.saleCommission = saleCommission;
	}

	/**
	 * 获取图片地址
	 */

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * 获取区服
	 */
	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	/**
	 * 获取费用CNY
	 */

	public String getBillMoney() {
		return billMoney;
	}

	public void setBillMoney(String billMoney) {
		this.billMoney = billMoney;
	}

	/**
	 * 获取订单号
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 获取取消原因
	 */

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGtId() {
		return gtId;
	}

	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

}
