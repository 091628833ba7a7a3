/*
 * Holds one goods listing as an ORMLite entity mapped to table tb_goods, extending BaseData for
 * whatever shared state that class adds. Every field but queryFlags carries @DatabaseField, so
 * ORMLite reads and writes them as columns named after the fields, while queryFlags lives only in
 * memory. Each getter returns its field and each setter stores its argument unchanged, with no
 * validation, defaults or derived values. Related figures such as price and priceCent, or isClosed
 * and inClosed, stay consistent only if callers set them together. Unset numbers read as 0, and
 * unset strings and queryFlags read as null.
 */
package com.privoto.android.seeo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 物品
 */
@DatabaseTable(tableName = "tb_goods")
public class Goods extends BaseData {
	/**
	 * price is a double, so decimal amounts such as 0.1 are stored approximately; compare or sum
	 * these values with rounding rather than exact equality.
	 */
	@DatabaseField
	private double price;
	@DatabaseField
	private int stock;
	@DatabaseField
	private String goodsType;
	/**
	 * goodsId is a long here, while Order keeps a field of the same name as a String, so moving a
	 * value between the two needs a conversion such as Long.parseLong, which throws on non-numeric
	 * text.
	 */
	@DatabaseField
	private long goodsId;
	@DatabaseField
	private String gameId;
	/**
	 * isClosed is an int flag documented as 0 open and 1 closed, and its setter stores any int
	 * without a range check.
	 */
	@DatabaseField
	private int isClosed;
	@DatabaseField
	private String faceValue;
	@DatabaseField
	private String goodsName;
	@DatabaseField
	private String userName;
	@DatabaseField
	private int closedReason;
	/**
	 * tradeType holds its codes as text, so the two documented codes must be compared as the
	 * strings "0" and "1"; an empty or null value matches neither.
	 */
	@DatabaseField
	private String tradeType;
	@DatabaseField
	private long userId;
	@DatabaseField
	private int scale;

	private QueryFlags queryFlags;

	// 标题
	@DatabaseField
	private String title;
	@DatabaseField
	private int position;
	@DatabaseField
	private String tradePlace;

	// 运营商
	@DatabaseField
	private String carrierName;
	// 运营商Id
	@DatabaseField
	private String carrierId;
	/**
	 * tradeTime, like lastModify and createTime, is kept as raw text with no parsing, so sorting
	 * on these columns in the database follows string order, which matches time order only for
	 * fixed-width formats.
	 */
	@DatabaseField
	private String tradeTime;
	@DatabaseField
	private String unit;
	@DatabaseField
	private String priceId;
	// 单次保证金
	@DatabaseField
	private int deposit;
	// 有效期相关物品有效时间
	@DatabaseField
	private int effective;
	/**
	 * discount, perCount, perPrice and perPriceCent are independent columns; nothing in this class
	 * derives the per-unit price from price and discount, so whoever fills one must fill the
	 * others.
	 */
	@DatabaseField
	private double discount;
	@DatabaseField
	private double perCount;
	// 每单折后价
	@DatabaseField
	private double perPrice;
	@DatabaseField
	private double perPriceCent;

	@DatabaseField
	private String telPhone;
	@DatabaseField
	private String gtId;
	@DatabaseField
	private double priceCent;
	// 比例
	@DatabaseField
	private double perNum;
	/**
	 * isIdCard is documented as 0 for no and 1 for yes; like the other int flags, it is stored
	 * exactly as given.
	 */
	@DatabaseField
	private int isIdCard;
	@DatabaseField
	private String lastModify;
	@DatabaseField
	private String createTime;
	@DatabaseField
	private double facePrice;
	@DatabaseField
	private String groupName;
	@DatabaseField
	private String qq;
	@DatabaseField
	private int isSalerSure;
	@DatabaseField
	private String gameName;
	@DatabaseField
	private String serverName;
	@DatabaseField
	private String sellerType;
	@DatabaseField
	private String titleSupplement;
	@DatabaseField
	private int ver;
	@DatabaseField
	private String phone;

	/**
	 * inClosed is a separate boolean column from the int isClosed; setting either leaves the other
	 * unchanged, so code reading one must not assume it reflects the other.
	 */
	@DatabaseField
	private boolean inClosed;

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * 
	 * 获取交易类型代码0:寄售交易（独代冲）1:托管交易(全代冲)
	 */
	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLastModify() {
		return lastModify;
	}

	public void setLastModify(String lastModify) {
		this.lastModify = lastModify;
	}

	public int getDeposit() {
		return deposit;
	}

	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}

	public double getPerNum() {
		return perNum;
	}

	public void setPerNum(double perNum) {
		this.perNum = perNum;
	}

	public String getSellerType() {
		return sellerType;
	}

	public void setSellerType(String sellerType) {
		this.sellerType = sellerType;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	/**
	 * 获取游戏名称
	 */
	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getTitleSupplement() {
		return titleSupplement;
	}

	/**
	 * 对标题的补充，例如 7天稳定有效
	 */
	public void setTitleSupplement(String titleSupplement) {
		this.titleSupplement = titleSupplement;
	}

	/**
	 * 获取有效期
	 */
	public int getEffective() {
		return effective;
	}

	public void setEffective(int effective) {
		this.effective = effective;
	}

	/**
	 * 是否在交易中
	 */
	public boolean isInClosed() {
		return inClosed;
	}

	public void setInClosed(boolean inClosed) {
		this.inClosed = inClosed;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public int getStock() {
		return stock;
	}

	/**
	 * 库存量
	 */
	public void setStock(int stock) {
		// Any int is stored, including negative values; no floor at zero is applied.
		this.stock = stock;
	}

	public String getCarrierId() {
		return carrierId;
	}

	/**
	 * 电信运营商id
	 */
	public void setCarrierId(String carrierId) {
		this.carrierId = carrierId;
	}

	public double getPerCount() {
		return perCount;
	}

	public void setPerCount(double perCount) {
		this.perCount = perCount;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public double getPerPriceCent() {
		return perPriceCent;
	}

	public void setPerPriceCent(double perPriceCent) {
		this.perPriceCent = perPriceCent;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getIsClosed() {
		return isClosed;
	}

	/**
	 * 是否关闭 0:未关闭 1:已关闭
	 */
	public void setIsClosed(int isClosed) {
		this.isClosed = isClosed;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public int getClosedReason() {
		return closedReason;
	}

	/**
	 * 关闭原因
	 */
	public void setClosedReason(int closedReason) {
		this.closedReason = closedReason;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getGtId() {
		return gtId;
	}

	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

	public int getIsSalerSure() {
		return isSalerSure;
	}

	/**
	 * 是否认证
	 */
	public void setIsSalerSure(int isSalerSure) {
		this.isSalerSure = isSalerSure;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPriceId() {
		return priceId;
	}

	/**
	 * 价格id
	 */
	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * 商品服务器名
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public double getPriceCent() {
		return priceCent;
	}

	public void setPriceCent(double priceCent) {
		this.priceCent = priceCent;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPerPrice() {
		return perPrice;
	}

	public void setPerPrice(double perPrice) {
		this.perPrice = perPrice;
	}

	public int getIsIdCard() {
		return isIdCard;
	}

	/**
	 * 是否需要身份识别证 通宝 0否1是
	 */
	public void setIsIdCard(int isIdCard) {
		this.isIdCard = isIdCard;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public double getFacePrice() {
		return facePrice;
	}

	public void setFacePrice(double facePrice) {
		this.facePrice = facePrice;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public String getTradePlace() {
		return tradePlace;
	}

	public void setTradePlace(String tradePlace) {
		this.tradePlace = tradePlace;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * Returns null for any Goods read from the database, and for any new instance, until a value
	 * is set.
	 */
	public QueryFlags getQueryFlags() {
		return queryFlags;
	}

	public void setQueryFlags(QueryFlags queryFlags) {
		// Stores the reference itself, so later changes made through the same QueryFlags object
		// show up here.
		this.queryFlags = queryFlags;
	}

}
