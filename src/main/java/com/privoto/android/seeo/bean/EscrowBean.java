/*
 * A two-string bean for an external account, with no validation. Login keeps its own separate
 * openId field, spelled with a different case.
 */
package com.privoto.android.seeo.bean;

/**
 * A third-party account.
 */
public class EscrowBean extends BaseData {

    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
