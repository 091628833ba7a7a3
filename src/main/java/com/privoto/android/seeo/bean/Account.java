/*
 * Plain serializable data holder for one game account record: seventeen private fields, each
 * reached only through a matching getter and setter with no validation, conversion or side
 * effects. Every String field starts as null and goods_prices starts at 0 until a setter runs.
 */
package com.privoto.android.seeo.bean;

public class Account extends BaseData {
	private String game_id;
	private String partner_user_id;
	private String game_account;
	private String rolename;
	private String operatorsid;
	private String operatorsname;
	private String groupid;
	private String groupname;
	private String serverid;
	private String servername;
	private String buyerphone;
	private String buyerqq;
	/**
	 * Kept as raw text; nothing in this class interprets or checks it, so the code that reads it
	 * decides what its values mean.
	 */
	private String validate_result;
	private String carrier_id;
	/**
	 * Stored as a single String; no splitting or parsing of separate ids happens in this class.
	 */
	private String match_goods_ids;
	/**
	 * Held as an int, unlike the String goods_prices in GameUser, so it cannot represent a missing
	 * value and an unset instance reports 0.
	 */
	private int goods_prices;
	/**
	 * Stored as a String with no parsing here; GameUser has no field of this name.
	 */
	private String  fast_recharge;
	
	
	public String getGame_id() {
		return game_id;
	}
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	public String getPartner_user_id() {
		return partner_user_id;
	}
	public void setPartner_user_id(String partner_user_id) {
		this.partner_user_id = partner_user_id;
	}
	public String getGame_account() {
		return game_account;
	}
	public void setGame_account(String game_account) {
		this.game_account = game_account;
	}
	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
	public String getOperatorsid() {
		return operatorsid;
	}
	public void setOperatorsid(String operatorsid) {
		this.operatorsid = operatorsid;
	}
	public String getOperatorsname() {
		return operatorsname;
	}
	public void setOperatorsname(String operatorsname) {
		this.operatorsname = operatorsname;
	}
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getServerid() {
		return serverid;
	}
	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
	public String getServername() {
		return servername;
	}
	public void setServername(String servername) {
		this.servername = servername;
	}
	public String getBuyerphone() {
		return buyerphone;
	}
	public void setBuyerphone(String buyerphone) {
		this.buyerphone = buyerphone;
	}
	public String getBuyerqq() {
		return buyerqq;
	}
	public void setBuyerqq(String buyerqq) {
		this.buyerqq = buyerqq;
	}
	public String getValidate_result() {
		return validate_result;
	}
	public void setValidate_result(String validate_result) {
		this.validate_result = validate_result;
	}
	public String getCarrier_id() {
		return carrier_id;
	}
	public void setCarrier_id(String carrier_id) {
		this.carrier_id = carrier_id;
	}
	public String getMatch_goods_ids() {
		return match_goods_ids;
	}
	public void setMatch_goods_ids(String match_goods_ids) {
		this.match_goods_ids = match_goods_ids;
	}
	public int getGoods_prices() {
		return goods_prices;
	}
	/**
	 * Accepts any int, including negatives; no range check is made.
	 */
	public void setGoods_prices(int goods_prices) {
		this.goods_prices = goods_prices;
	}
	public String getFast_recharge() {
		return fast_recharge;
	}
	public void setFast_recharge(String fast_recharge) {
		this.fast_recharge = fast_recharge;
	}
	
	
	
}
