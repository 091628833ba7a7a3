/*
 * Serializable bean for game-user data: it repeats fifteen of Account's field names, holds
 * goods_prices as a String and adds password, trade, seller, discount, goods-availability and
 * firstNo fields. It does not extend Account, so moving data between the two means copying each
 * field and converting goods_prices. Every member is a plain getter or setter; Strings start as
 * null and both booleans as false.
 */
package com.privoto.android.seeo.bean;

public class GameUser extends BaseData {
    private String game_id;
    private String partner_user_id;
    private String game_account;
    private String rolename;
    private String operatorsid;
    private String operatorsname;
    private String groupid;
    private String groupname;
    private String serverid;
    private String servername;
    private String buyerphone;
    private String buyerqq;
    /**
     * validate_result is stored as raw text; no check in this class depends on its value.
     */
    private String validate_result;
    private String carrier_id;
    private String match_goods_ids;
    /**
     * A String here but an int in Account, so copying between them needs a parse in one direction
     * and a conversion to text in the other; a null here has no int equivalent.
     */
    private String goods_prices;
    /**
     * password and pwd are independent fields: setPassword never touches pwd and setPwd never
     * touches password, so a reader gets a value only through the same pair the writer used.
     */
    private String password;
    /**
     * tradeType and sellerId are plain Strings with no allowed-value check; any text, including
     * empty, is accepted.
     */
    private String tradeType;
    private String sellerId;
    /**
     * discount and plateformDiscount are kept as unparsed Strings and nothing here combines them.
     */
    private String discount;
    /**
     * Both flags default to false, so an instance that never had them set returns false from
     * isHasGoods and isHasAndoridGoods.
     */
    private boolean hasGoods;
    private boolean hasAndoridGoods;
    private String plateformDiscount;
    /**
     * firstNo is stored as given, with no format check.
     */
    private String firstNo;
    private String pwd;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getPartner_user_id() {
        return partner_user_id;
    }

    public void setPartner_user_id(String partner_user_id) {
        this.partner_user_id = partner_user_id;
    }

    public String getGame_account() {
        return game_account;
    }

    public void setGame_account(String game_account) {
        this.game_account = game_account;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getOperatorsid() {
        return operatorsid;
    }

    public void setOperatorsid(String operatorsid) {
        this.operatorsid = operatorsid;
    }

    public String getOperatorsname() {
        return operatorsname;
    }

    public void setOperatorsname(String operatorsname) {
        this.operatorsname = operatorsname;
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

    public String getBuyerphone() {
        return buyerphone;
    }

    public void setBuyerphone(String buyerphone) {
        this.buyerphone = buyerphone;
    }

    public String getBuyerqq() {
        return buyerqq;
    }

    public void setBuyerqq(String buyerqq) {
        this.buyerqq = buyerqq;
    }

    public String getValidate_result() {
        return validate_result;
    }

    public void setValidate_result(String validate_result) {
        this.validate_result = validate_result;
    }

    public String getCarrier_id() {
        return carrier_id;
    }

    public void setCarrier_id(String carrier_id) {
        this.carrier_id = carrier_id;
    }

    public String getMatch_goods_ids() {
        return match_goods_ids;
    }

    public void setMatch_goods_ids(String match_goods_ids) {
        this.match_goods_ids = match_goods_ids;
    }

    public String getGoods_prices() {
        return goods_prices;
    }

    /**
     * Accepts null or any text; no numeric validation happens before storing.
     */
    public void setGoods_prices(String goods_prices) {
        this.goods_prices = goods_prices;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public boolean isHasGoods() {
        return hasGoods;
    }

    public void setHasGoods(boolean hasGoods) {
        this.hasGoods = hasGoods;
    }

    public boolean isHasAndoridGoods() {
        return hasAndoridGoods;
    }

    public void setHasAndoridGoods(boolean hasAndoridGoods) {
        this.hasAndoridGoods = hasAndoridGoods;
    }

    public String getPlateformDiscount() {
        return plateformDiscount;
    }

    public void setPlateformDiscount(String plateformDiscount) {
        this.plateformDiscount = plateformDiscount;
    }

    public String getFirstNo() {
        return firstNo;
    }

    public void setFirstNo(String firstNo) {
        this.firstNo = firstNo;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
