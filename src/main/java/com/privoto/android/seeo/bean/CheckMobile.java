/*
 * Serializable holder of a single String, thirdAccountTypes, which is null until set and never
 * parsed or split here.
 */
package com.privoto.android.seeo.bean;

public class CheckMobile extends BaseData{

	private String thirdAccountTypes;

	public String getThirdAccountTypes() {
		return thirdAccountTypes;
	}

	public void setThirdAccountTypes(String thirdAccountTypes) {
		this.thirdAccountTypes = thirdAccountTypes;
	}
	
}
