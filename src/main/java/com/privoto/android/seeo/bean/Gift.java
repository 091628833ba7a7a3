/*
 * Serves as both an ORMLite row and a transient result. The thirteen @DatabaseField members are
 * columns, while type, canRecive, success and message live only in memory. After a query those
 * four come back as 0, null, false and null. Because type is not stored, a row read from the table
 * shows 0 (usable) only as the int default.
 */
package com.privoto.android.seeo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A voucher (red packet). The tb_useable_gift table holds the vouchers usable for the current
 * order; type is set by the client (0 usable, 1 used, 2 expired). success, message and canRecive
 * come from the gift and device requests.
 */
@DatabaseTable(tableName = "tb_useable_gift")
public class Gift extends BaseData {

    /**
     * A local generated key, assigned by ORMLite on insert. It is separate from key and hid.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A plain long column with no generation or uniqueness set in this class, so two rows may
     * share a key.
     */
    @DatabaseField
    private long key;
    @DatabaseField
    private String hid;
    @DatabaseField
    private String hname;
    /**
     * This is a double, while lowestSum is text. Comparing them needs lowestSum parsed first, e.g.
     * "50" becomes 50.0, checked against a denomination of 5.0.
     */
    @DatabaseField
    private double denominationApp;
    @DatabaseField
    private String lowestSum;
    @DatabaseField
    private String gametypename;
    @DatabaseField
    private String selleridsName;
    @DatabaseField
    private String gameName;
    @DatabaseField
    private String gtName;
    @DatabaseField
    private String carriersName;
    /**
     * Both dates are strings in whatever form the source sends. Sorting them as text matches date
     * order only for fixed-width forms such as yyyy-MM-dd.
     */
    @DatabaseField
    private String beginDate;
    @DatabaseField
    private String endDate;
    private int type;
    /**
     * This is text, not a boolean like success. This class fixes no set of allowed values for it.
     */
    private String canRecive;
    /**
     * Primitive boolean, so an answer that lacks it reads false.
     */
    private boolean success;
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getKey() {
        return key;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getHname() {
        return hname;
    }

    public void setHname(String hname) {
        this.hname = hname;
    }

    public double getDenominationApp() {
        return denominationApp;
    }

    public void setDenominationApp(double denominationApp) {
        this.denominationApp = denominationApp;
    }

    public String getLowestSum() {
        return lowestSum;
    }

    public void setLowestSum(String lowestSum) {
        this.lowestSum = lowestSum;
    }

    public String getGametypename() {
        return gametypename;
    }

    public void setGametypename(String gametypename) {
        this.gametypename = gametypename;
    }

    public String getSelleridsName() {
        return selleridsName;
    }

    public void setSelleridsName(String selleridsName) {
        this.selleridsName = selleridsName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGtName() {
        return gtName;
    }

    public void setGtName(String gtName) {
        this.gtName = gtName;
    }

    public String getCarriersName() {
        return carriersName;
    }

    public void setCarriersName(String carriersName) {
        this.carriersName = carriersName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCanRecive() {
        return canRecive;
    }

    public void setCanRecive(String canRecive) {
        this.canRecive = canRecive;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
