/*
 * Serializable holder for a user's account details, with one getter and setter per field and no
 * logic beyond plain assignment; String fields start as null and hb starts at 0.
 */
package com.privoto.android.seeo.bean;

public class AccountInfo extends BaseData{
	private String userName;
	private String nickName;
	/**
	 * userPass and payPass are stored exactly as given, and as fields of a Serializable class they
	 * are written out with the rest of the object when it is serialized.
	 */
	private String userPass;
	private int hb;
	private String safetyProblem;
	/**
	 * amout is kept as a String, so no numeric parsing or rounding happens in this class.
	 */
	private String amout;
	private String payPass;
	private String phone;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPayPass() {
		return payPass;
	}
	public void setPayPass(String payPass) {
		this.payPass = payPass;
	}
	public String getAmout() {
		return amout;
	}
	public void setAmout(String amout) {
		this.amout = amout;
	}
	public String getSafetyProblem() {
		return safetyProblem;
	}
	public void setSafetyProblem(String safetyProblem) {
		this.safetyProblem = safetyProblem;
	}
	public int getHb() {
		return hb;
	}
	public void setHb(int hb) {
		this.hb = hb;
	}
	public String getUserPass() {
		return userPass;
	}
	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
