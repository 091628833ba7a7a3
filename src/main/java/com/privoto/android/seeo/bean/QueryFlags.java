/*
 * Wraps a single boolean flag6, which is false until set; Goods holds it without persisting it.
 */
package com.privoto.android.seeo.bean;

public class QueryFlags extends BaseData {

	private boolean flag6;
	
	public boolean isFlag6() {
		return flag6;
	}

	public void setFlag6(boolean flag6) {
		this.flag6 = flag6;
	}

}
