package com.privoto.android.seeo.bean;

/**
 * Area and carrier of a phone number, e.g. "广东移动".
 */
public class City extends BaseData {

    private String catName;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
