/*
 * One class plays two roles. The ORMLite columns id, userName and time form a failed-login row,
 * while the other fields describe the session. A row read from the table therefore has login false
 * and every session string null.
 */
package com.privoto.android.seeo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in user, cached as JSON under DBName.LOGIN. As a table, tb_user holds one row per
 * failed login (userName and day), for LoginTask's daily limit.
 */
@DatabaseTable(tableName = "tb_user")
public class Login extends BaseData {

    /**
     * Generated on insert, so each failed attempt becomes a new row. Rows that share a userName
     * and a time value then count that user's failures for the day; for example, three such rows
     * means three failures.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String userName;
    /**
     * The day is stored as text, so matching a day depends on every writer using one fixed format.
     */
    @DatabaseField
    private String time;
    private String userId;
    /**
     * Primitive boolean, so an object built or read without this value reports not logged in.
     */
    private boolean login;
    private String account;
    private String nickName;
    private String mobile;
    /**
     * Also a primitive that defaults to false.
     */
    private boolean pilot;
    private String openId;
    /**
     * code, phone and action are not columns, and this class gives them no link to userName or
     * mobile. Any of them may be null.
     */
    private String code;
    private String phone;
    private String action;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isPilot() {
        return pilot;
    }

    public void setPilot(boolean pilot) {
        this.pilot = pilot;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
