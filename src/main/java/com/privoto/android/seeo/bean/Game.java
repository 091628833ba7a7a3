/*
 * Serializable bean describing one game entry, with plain getters and setters and no other logic.
 */
package com.privoto.android.seeo.bean;

public class Game extends BaseData {

	private String id;
	private String name;
	private String px;
	/**
	 * A String here, unlike the double discount in Face, so nothing in this class parses it.
	 */
	private String discount;
	private boolean enabled;
	private String pic_url;
	private String mobileGameType;
	private boolean is_hot;
	/**
	 * set_hot writes this field, while is_hot() reads the separate is_hot field that only
	 * setIs_hot changes; no getter here returns _hot.
	 */
	private boolean _hot;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean is_hot() {
		return is_hot;
	}
	public void set_hot(boolean hot) {
		this._hot = hot;
	}
	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getPx() {
		return px;
	}
	public void setPx(String px) {
		this.px = px;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getMobileGameType() {
		return mobileGameType;
	}
	public void setMobileGameType(String mobileGameType) {
		this.mobileGameType = mobileGameType;
	}
	
	
}
