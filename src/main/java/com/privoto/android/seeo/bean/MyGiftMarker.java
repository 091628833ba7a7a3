/*
 * Carries three gift card counts (usable, used and invalid) as plain ints that default to 0; it
 * has no ORMLite annotations, so it is not mapped to a table.
 */
package com.privoto.android.seeo.bean;

public class MyGiftMarker extends BaseData {

	private int useable;//可用礼品卡数量
	private int used;//已使用礼品卡数量
	private int invalidate;//无效礼品卡数量

	public int getUseable() {
		return useable;
	}

	public void setUseable(int useable) {
		this.useable = useable;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	public int getInvalidate() {
		return invalidate;
	}

	public void setInvalidate(int invalidate) {
		this.invalidate = invalidate;
	}
}
