/*
 * A plain bean for one order-form row, with twenty fields and nothing but getters and setters. It
 * does no checks or conversion. Every String may be null, and the two ints read 0 until they are
 * set.
 */
package com.privoto.android.seeo.bean;

/**
 * One row of the order form. prop_*, element_type and item_type describe the row (from the server);
 * the other fields hold what the user chose or typed.
 */
public class AutoOrderPara extends BaseData {

    /**
     * The underscore names are used in both the fields and their accessors (getProp_name,
     * setElement_type and so on), so a rename has to change both to stay consistent.
     */
    private String prop_name;
    private String prop_code;
    private String prop_desc;
    private String element_type;
    private String item_type;
    /**
     * This is a primitive int, so a row that never had it set reads 0. Nothing in this class
     * limits its range.
     */
    private int type;
    /**
     * This also defaults to 0 when never set, and the class gives it no meaning of its own.
     */
    private int position;
    private String groupFullName;
    private String faceTitle;
    /**
     * These are the same four ids and names that DistrictServiceItem holds, but as separate
     * copies: setting one here does not update a DistrictServiceItem, and the reverse is also
     * true.
     */
    private String groupid;
    private String groupname;
    private String serverid;
    private String servername;
    private String rolename;
    /**
     * The account and password are stored exactly as given, with no trimming or checks in this
     * class.
     */
    private String gameAccount;
    private String gamePassword;
    private String buyerAccount;
    /**
     * The phone and QQ numbers are Strings, so leading zeros or a plus sign stay as typed.
     */
    private String mobileNumber;
    private String qqNumber;
    /**
     * The carrier is one free-text field, while Carrieroperator keeps carrierId and carrierName
     * apart. This field holds whichever of the two the caller sets.
     */
    private String carrier;

    public String getProp_name() {
        return prop_name;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    public String getProp_code() {
        return prop_code;
    }

    public void setProp_code(String prop_code) {
        this.prop_code = prop_code;
    }

    public String getProp_desc() {
        return prop_desc;
    }

    public void setProp_desc(String prop_desc) {
        this.prop_desc = prop_desc;
    }

    public String getElement_type() {
        return element_type;
    }

    public void setElement_type(String element_type) {
        this.element_type = element_type;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getGroupFullName() {
        return groupFullName;
    }

    public void setGroupFullName(String groupFullName) {
        this.groupFullName = groupFullName;
    }

    public String getFaceTitle() {
        return faceTitle;
    }

    public void setFaceTitle(String faceTitle) {
        this.faceTitle = faceTitle;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public String getGamePassword() {
        return gamePassword;
    }

    public void setGamePassword(String gamePassword) {
        this.gamePassword = gamePassword;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
