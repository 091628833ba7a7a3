/*
 * Serializable bean for one selectable priced item: it carries identifiers, two price values, a
 * discount, a selection flag, a position and a quantity. All members are plain getter and setter
 * pairs; none computes one price from another, so keeping price, facePrice and discount consistent
 * is left to the caller. Only buylimit and number start at 1; other numbers start at 0, checked at
 * false and Strings at null.
 */
package com.privoto.android.seeo.bean;

public class Face extends BaseData {
    private String version;
    /**
     * Defaults to 1, not 0, so an instance built without calling setBuylimit reports 1.
     */
    private int buylimit = 1;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Separate from gtid: setGameId and setGtid write different fields and neither updates the
     * other.
     */
    private String gameId;

    public String getSalerId() {
        return salerId;
    }

    public void setSalerId(String salerId) {
        this.salerId = salerId;
    }

    /**
     * Distinct from salerid below, because Java names are case-sensitive: getSalerId and
     * setSalerId use this field while getSalerid and setSalerid use the other, so a value set
     * through one pair is not visible through the other.
     */
    private String salerId;
    private boolean checked;
    private String title;//面额
    private String carriername; //渠道
    private double price;//原价
    private long goodsid;//商品id
    private double facePrice;//价格
    private String salerid;//商家id
    private String carrierid;//渠道id
    private String gtid;//游戏id
    private String servername;//区服
    private String groupname;//游戏名字
    private String priceId;//价格id
    private double discount;//折扣
    private int position; //位置
    /**
     * Starts at 1; setNumber accepts any int without checking it against buylimit.
     */
    private int number = 1;//件数

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getBuylimit() {
        return buylimit;
    }

    public void setBuylimit(int buylimit) {
        this.buylimit = buylimit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCarriername() {
        return carriername;
    }

    public void setCarriername(String carriername) {
        this.carriername = carriername;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }


    public long getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(long goodsid) {
        this.goodsid = goodsid;
    }

    public double getFacePrice() {
        return facePrice;
    }

    public void setFacePrice(double facePrice) {
        this.facePrice = facePrice;
    }

    public String getSalerid() {
        return salerid;
    }

    public void setSalerid(String salerid) {
        this.salerid = salerid;
    }

    public String getCarrierid() {
        return carrierid;
    }

    public void setCarrierid(String carrierid) {
        this.carrierid = carrierid;
    }

    public String getGtid() {
        return gtid;
    }

    public void setGtid(String gtid) {
        this.gtid = gtid;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
