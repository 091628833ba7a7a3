/*
 * Collects the inputs of one payment request: the pay method, the verification method and its
 * answer, the amounts and a voucher. It has no ORMLite annotations. Each setter stores its value
 * unchanged, and no field is derived from another.
 */
package com.privoto.android.seeo.bean;

/**
 * UserStatus
 * 
 */
public class UserStatus extends BaseData {

	/**
	 * payWay is a code in text form, so the documented values are matched as the strings "0"
	 * through "4"; null matches none.
	 */
	private String payWay; // 支付方式 0：微信 1：支付宝 2：储蓄卡|信用卡：3：余额支付 4:混合支付
	private String orderId; // 订单号
	/**
	 * validWay codes "0", "1" and "2" correspond in the comments to transactionPass,
	 * verificationCode and safetyAnswer respectively; all three fields are held whatever the code.
	 */
	private String validWay; // 验证方式： 0:交易密码 1:手机验证码 2:密保问题
	private String transactionPass; // 交易密码
	private String verificationCode; // 验证码
	private String safetyAnswer; // 密保答案
	/**
	 * amount in fen and amountYuan in yuan are separate fields that nothing keeps in step: for
	 * 12.50 yuan, a caller sets amountYuan to 12.5 and amount to 1250 itself, since 1 yuan is 100
	 * fen.
	 */
	private double amount; // 支付金额单位分
	private double amountYuan; // 支付金额单位元
	private double useBalance; // 余额支付金额
	private String vouchersId; // 代金券ID
	private double vouchersMoney; // 代金券金额

	/**
	 * 支付方式
	 * <p/>
	 * 支付方式 0：微信 1：支付宝 2：储蓄卡|信用卡：3：余额支付 4:混合支付
	 */
	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	/**
	 * 订单号
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 验证方式
	 * <p/>
	 * 验证方式 0:交易密码 1:手机验证码 2:密保问题
	 */
	public String getValidWay() {
		return validWay;
	}

	public void setValidWay(String validWay) {
		this.validWay = validWay;
	}

	/**
	 * 交易密码
	 */
	public String getTransactionPass() {
		return transactionPass;
	}

	public void setTransactionPass(String transactionPass) {
		this.transactionPass = transactionPass;
	}

	/**
	 * 验证码
	 */
	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	/**
	 * 密保答案
	 */
	public String getSafetyAnswer() {
		return safetyAnswer;
	}

	public void setSafetyAnswer(String safetyAnswer) {
		this.safetyAnswer = safetyAnswer;
	}

	/**
	 * 支付金额单位分
	 */

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * 余额支付金额
	 */
	public double getUseBalance() {
		return useBalance;
	}

	public void setUseBalance(double useBalance) {
		this.useBalance = useBalance;
	}

	/**
	 * 代金券ID
	 */

	public String getVouchersId() {
		return vouchersId;
	}

	public void setVouchersId(String vouchersId) {
		this.vouchersId = vouchersId;
	}

	/**
	 * 代金券金额
	 */

	public double getVouchersMoney() {
		return vouchersMoney;
	}

	public void setVouchersMoney(double vouchersMoney) {
		this.vouchersMoney = vouchersMoney;
	}

	/**
	 * 支付金额单位元个数（人民币）
	 */
	public double getAmountYuan() {
		return amountYuan;
	}

	public void setAmountYuan(double amountYuan) {
		this.amountYuan = amountYuan;
	}

}
