package com.privoto.android.seeo.bean;

/**
 * Answer to send_code; for registration userId is the new user's id.
 */
public class ValidationCode extends BaseData {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
