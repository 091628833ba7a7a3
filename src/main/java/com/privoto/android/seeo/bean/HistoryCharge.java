/*
 * Records one past recharge as an ORMLite entity in table tb_history_charge, with gtId and account
 * as text columns alongside whatever BaseData adds; both accessors store and return values
 * unchanged.
 */
package com.privoto.android.seeo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 历史充值
 */
@DatabaseTable(tableName = "tb_history_charge")
public class HistoryCharge extends BaseData {
	/**
	 * 游戏物品表id
	 */
	@DatabaseField
	private String gtId;
	// 账号
	@DatabaseField
	private String account;

	/**
	 * 获取游戏物品Id
	 */
	public String getGtId() {
		return gtId;
	}

	/**
	 * 游戏物品Id
	 */
	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

	public String getAccount() {
		return account;
	}

	/**
	 * 账号
	 */
	public void setAccount(String account) {
		this.account = account;
	}

}
