/*
 * Cashier screen that pays an order with a voucher (Gift), the account balance, WeChat or Alipay.
 * initData reads the Order from the intent and opens the Gift DAO. showLoading fetches account
 * info, and taskCallBack then preselects a voucher and default payment methods. updatePayOptions
 * derives exceptGiftPay, thirdPartPay and balancePay from the checkbox state and rewrites the
 * labels; checkbox changes and the voucher picker result both call it. onClick builds a UserStatus
 * and sends a PayTask, either directly or after a verification dialog. The PayTask callback then
 * starts the third-party payment or finishes with onPaySuccess.
 */
package com.privoto.android.seeo.ui.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.util.ImageLoader;
import com.privoto.android.seeo.util.PhoneUtil;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.Pay;
import com.privoto.android.seeo.bean.UserStatus;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.account.UserInfoTask;
import com.privoto.android.seeo.net.task.order.PayTask;
import com.privoto.android.seeo.ui.activity.my.MyGiftPayActivity;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.ui.widget.dialog.CompleteDialog;
import com.valsavel.alipay.AliPayHelper;
import com.valsavel.alipay.PayResultCallback;
import com.valsavel.salvage.callback.ConfirmCallback;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.util.DigestUtil;
import com.valsavel.salvage.tools.SpanUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;

import java.sql.SQLException;
import java.util.List;

/**
 * 支付订单
 */
public class PayOrderActivity extends BasePayActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PayResultCallback, OnTaskCallBackListener<ChildResponse<AccountInfo>> {

    private ImageView imageView;
    private TextView balanceText;
    private Button payButton;
    private CompleteDialog dialog;
    private TextView titleText, districtText, priceText;
    private RelativeLayout giftLayout; //选择代金券
    private TextView giftPriceText;  //代金券面值
    private CheckBox balanceCheckBox, alipayCheckBox, weixinCheckBox;
    private TextView giftCountText;
    /**
     * Position of the chosen voucher, sent to MyGiftPayActivity as "checkPosition" and read back
     * from it; -1 means no voucher. It is derived as the gift id minus 1, so id 3 gives position
     * 2.
     */
    private int giftPosition = -1;

    /**
     * All amounts are in yuan. exceptGiftPay is billMoney minus the voucher denomination. When the
     * balance box is checked, balancePay plus thirdPartPay equals exceptGiftPay.
     */
    private double balance, billMoney, exceptGiftPay, balancePay, thirdPartPay; //账户余额,账单金额,扣除代金券后应付金额,余额支付的金钱,第三方支付的金钱
    /**
     * Label parts joined with an amount, e.g. payPrefix + 12.5 + yuanSuffix for a method's share,
     * or usedPrefix + denomination + yuanSuffix for the voucher.
     */
    private String currencySign, payPrefix, usedPrefix, useableSuffix, yuanSuffix;
    private int type = -1;
    private Order order;
    private AccountInfo accountInfo;
    private UserStatus userStatus;

    private Gift gift;   //选择的礼品
    private DatabaseHelper databaseHelper;
    private Dao<Gift, String> dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentView(R.layout.activity_pay_order, true); // 是否显示loading界面
    }

    @Override
    protected void initViews() {
        enableHomeAsUp();
        imageView = findView(R.id.pay_order_image);
        balanceText = findView(R.id.pay_order_balance);
        balanceCheckBox = findView(R.id.pay_order_radiobutton_balance);
        weixinCheckBox = findView(R.id.pay_order_radiobutton_weixin);
        alipayCheckBox = findView(R.id.pay_order_radiobutton_alipay);
        payButton = findView(R.id.pay_order_pay);
        titleText = findView(R.id.pay_order_title);
        districtText = findView(R.id.pay_order_district);
        priceText = findView(R.id.pay_order_price);
        giftLayout = findView(R.id.pay_order_gift_parent);
        giftPriceText = findView(R.id.pay_order_gift_price);
        giftCountText = findView(R.id.pay_order_gift_count);
    }

    @Override
    protected void initData() {
        payButton.setOnClickListener(this);
        // The launching intent must carry a bundle under "bundle" with a Serializable Order under
        // "order"; every later step reads this order.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        order = (Order) bundle.getSerializable("order");
        // The bill is held as a string on the order; a value that is not numeric throws
        // NumberFormatException here.
        billMoney = Double.valueOf(order.getBillMoney());

        setTitle(R.string.cashier_desk);
        currencySign = getString(R.string.yang);
        balanceCheckBox.setOnCheckedChangeListener(this);
        weixinCheckBox.setOnCheckedChangeListener(this);
        // WeChat starts disabled and Alipay enabled, but setPayEnabled(true) at the end of every
        // updatePayOptions run enables both.
        weixinCheckBox.setEnabled(false);

        alipayCheckBox.setOnCheckedChangeListener(this);
        alipayCheckBox.setEnabled(true);

        titleText.setText(order.getTitle());
        // Shows game/group/server when a server name exists, otherwise the game name alone.
        if (!ValidationUtil.isEmpty(order.getServername())) {
            districtText.setText(order.getGameName() + "/" + order.getGroupname() + "/" + order.getServername());
        } else {
            districtText.setText(order.getGameName());
        }

        // The double is concatenated as is, so a bill of 30 displays with its Java form 30.0 after
        // the currency sign.
        priceText.setText(currencySign + billMoney);

        payPrefix = getString(R.string.pay) + " ";
        yuanSuffix = " " + getString(R.string.yuan);
        usedPrefix = getString(R.string.already_used) + " ";
        useableSuffix = getString(R.string.number_useable);
        giftLayout.setOnClickListener(this);
        ImageLoader.loadGoodsImage(imageView, order.getPicUrl(), order.getGtId());

        // The bill id is preferred over the order id. The choice is written back so the account
        // request, the voucher picker and PayTask all use the same id.
        String orderId = !ValidationUtil.isEmpty(order.getBillid()) ? order.getBillid() : order.getOrderId();
        order.setOrderId(orderId);
        // A failure to get the DAO is only printed, and dao then stays null.
        databaseHelper = DatabaseHelper.getHelper(this);
        try {
            dao = databaseHelper.getDao(Gift.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // Each time the loading view is shown, the account info is requested for this order; the
        // response arrives in taskCallBack.
        super.showLoading();
        Msg msg = new Msg();
        MsgService.send(msg, new UserInfoTask(this, this, order.getOrderId()));
    }

    @Override
    public void taskCallBack(ChildResponse<AccountInfo> response) {
        try {
            // Picks the smallest voucher that covers the whole bill: ascending by denomination,
            // filtered to at least billMoney, first row. With vouchers 10, 50 and 100 and a bill
            // of 40, it picks 50.
            Gift maxGift = dao.queryBuilder().orderBy("denominationApp", true).where().ge("denominationApp", billMoney).queryForFirst();
            if (maxGift != null) {
                gift = maxGift;
                this.updateGiftPrice();
                giftPosition = gift.getId() - 1;
            }

            // Descending order, so when no voucher covers the bill, the largest one is
            // preselected. With vouchers 10 and 20 and a bill of 40, it picks 20.
            List<Gift> gifts = dao.queryBuilder().orderBy("denominationApp", false).query();
            if (gifts != null && gifts.size() > 0) {
                if (gift == null) {
                    gift = gifts.get(0);
                    giftPosition = gift.getId() - 1;
                    this.updateGiftPrice();
                }
                // The count shows every stored voucher, not only those that cover the bill.
                giftCountText.setText(gifts.size() + useableSuffix);
            } else {
                giftCountText.setText("0" + useableSuffix);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        accountInfo = response.getData();
        // The balance is parsed from the account amount string. Zero disables the balance box, and
        // setPayEnabled keeps it disabled.
        balance = Double.valueOf(accountInfo.getAmout());
        if (balance == 0) {
            balanceCheckBox.setEnabled(false);
        }
        balanceText.setText(getString(R.string.useable_balance_colon) + response.getData().getAmout());
        // First recalculates for whatever boxes are already checked, then chooses defaults. Each
        // setChecked below fires onCheckedChanged, which runs updatePayOptions again.
        this.updatePayOptions(UPDATE_ALL);

        // Defaults while something is still due: with no balance, Alipay; if the balance covers
        // the amount, balance alone; otherwise balance plus Alipay. Example: 80 due and balance 50
        // checks both boxes, leaving 30 for Alipay.
        if (exceptGiftPay > 0) {
            if (balance == 0) {
                alipayCheckBox.setChecked(true);
            } else {
                if (balance >= exceptGiftPay) {
                    balanceCheckBox.setChecked(true);
                } else {
                    balanceCheckBox.setChecked(true);
                    alipayCheckBox.setChecked(true);
                }
            }
        }
    }

    /**
     * 更新礼品价格
     */
    private void updateGiftPrice() {
        giftPriceText.setText(SpanUtil.setLinkSpan(usedPrefix + gift.getDenominationApp() + yuanSuffix, R.color.colorPrimary, null));
    }

    /**
     * 设置支付方式变灰及可用
     *
     * @param enabled
     */
    private void setPayEnabled(boolean enabled) {
        // Disabling affects all three boxes. Enabling restores the balance box only when the
        // balance is positive.
        if (enabled) {
            if (balance > 0) {
                balanceCheckBox.setEnabled(enabled);
            }
        }
        alipayCheckBox.setEnabled(enabled);
        weixinCheckBox.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a box recalculates for that method. Unchecking any box recalculates from the
        // boxes that remain checked.
        Logger.error(this, "isChecked:" + isChecked);
        if (isChecked) {
            if (buttonView.getId() == R.id.pay_order_radiobutton_balance) {
                this.updatePayOptions(PAY_BALANCE);
            } else if (buttonView.getId() == R.id.pay_order_radiobutton_weixin) {
                this.updatePayOptions(PAY_WEIXIN);
            } else if (buttonView.getId() == R.id.pay_order_radiobutton_alipay) {
                this.updatePayOptions(PAY_ALIPAY);
            }
        } else {
            this.updatePayOptions(UPDATE_ALL);
        }
    }

    /**
     * Modes for updatePayOptions. The PAY_ values name the method just checked, UPDATE_ALL replays
     * each checked method, and UPDATE_GIFT first clears every method when the voucher covers the
     * whole bill.
     */
    private final static int PAY_BALANCE = 1;
    private final static int PAY_WEIXIN = 2;
    private final static int PAY_ALIPAY = 3;
    private final static int UPDATE_ALL = 5;
    private final static int UPDATE_GIFT = 6;

    /**
     * The setChecked calls inside fire onCheckedChanged, so this method re-enters itself. Nested
     * runs update the shared amount fields, and the outer run then finishes its own tail with
     * those values. The boxes are disabled at the start and re-enabled at the end.
     */
    private void updatePayOptions(int fromId) {
        this.setPayEnabled(false);

        // Labels are cleared so that only methods that still pay a share get an amount text below.
        weixinCheckBox.setText("");
        alipayCheckBox.setText("");
        balanceCheckBox.setText("");
        if (gift != null) {
            giftPriceText.setText(SpanUtil.setLinkSpan(usedPrefix + gift.getDenominationApp() + yuanSuffix, R.color.colorPrimary, null)); //代金券面值
            // This can go negative when the voucher exceeds the bill: a bill of 40 with a voucher
            // of 50 gives -10.
            exceptGiftPay = DecimalUtils.subtract2(billMoney, gift.getDenominationApp());
        } else {
            giftPriceText.setText("");
            exceptGiftPay = billMoney;
        }
        switch (fromId) {
            case PAY_BALANCE:
                Logger.error(this, "########dddd#########" + balanceCheckBox.isChecked());
                // If the voucher covers the bill while the balance is chosen, the voucher is
                // dropped and the full bill is charged. Bill 40 with voucher 50: exceptGiftPay
                // returns to 40 and gift becomes null.
                if (exceptGiftPay <= 0) {
                    giftPriceText.setText("");
                    exceptGiftPay = billMoney;
                    balanceCheckBox.setChecked(true);
                    gift = null;
                }

                // Balance 30 with 40 due gives thirdPartPay 10; a balance of 50 gives 0.
                if (balance >= exceptGiftPay) {
                    thirdPartPay = 0;
                } else {
                    thirdPartPay = DecimalUtils.subtract2(exceptGiftPay, balance);
                }
                break;
            case PAY_WEIXIN:
                // If the balance alone would cover the amount, the balance is unchecked and WeChat
                // pays everything. Otherwise the balance stays and WeChat pays the shortfall.
                // Alipay is unchecked, so the two third-party methods exclude each other.
                if (balanceCheckBox.isChecked()) {
                    if (balance >= exceptGiftPay) {
                        thirdPartPay = exceptGiftPay;
                        balanceCheckBox.setChecked(false);
                    } else {
                        //余额不足，差额由第三方支付
                        thirdPartPay = DecimalUtils.subtract2(exceptGiftPay, balance);
                    }
                } else {
                    thirdPartPay = exceptGiftPay;
                }
                alipayCheckBox.setChecked(false);
                break;
            case PAY_ALIPAY:
                // Drops a voucher that covers the bill, as PAY_BALANCE does, but leaves the
                // balance box unchanged.
                if (exceptGiftPay <= 0) {
                    giftPriceText.setText("");
                    exceptGiftPay = billMoney;
                    gift = null;
                }

                if (balanceCheckBox.isChecked()) {
                    if (balance >= exceptGiftPay) {
                        Logger.error(this, "######aaaa#####" + exceptGiftPay);
                        thirdPartPay = exceptGiftPay;
                        balanceCheckBox.setChecked(false);
                    } else {
                        Logger.error(this, "######bbbb#####");
                        thirdPartPay = DecimalUtils.subtract2(exceptGiftPay, balance);
                    }
                } else {
                    Logger.error(this, "######cccc#####");
                    thirdPartPay = exceptGiftPay;
                }
                Logger.error(this, "支付宝：" + alipayCheckBox.isChecked());
                weixinCheckBox.setChecked(false);
                break;
            case UPDATE_ALL:
                // Replays the checked methods in the order balance, WeChat, Alipay; each nested
                // call may uncheck boxes before the next test.
                if (balanceCheckBox.isChecked()) {
                    this.updatePayOptions(PAY_BALANCE);
                }
                if (weixinCheckBox.isChecked()) {
                    this.updatePayOptions(PAY_WEIXIN);
                }
                if (alipayCheckBox.isChecked()) {
                    this.updatePayOptions(PAY_ALIPAY);
                }
                break;
            case UPDATE_GIFT:
                /*代金券足额时取消余额，微信，支付宝*/
                if (gift != null) {
                    // A voucher at least equal to the bill unchecks every method so the voucher
                    // pays alone. Each uncheck already fires UPDATE_ALL through the listener.
                    if (gift.getDenominationApp() >= billMoney) {
                        balanceCheckBox.setText("");
                        balanceCheckBox.setChecked(false);
                        alipayCheckBox.setText("");
                        alipayCheckBox.setChecked(false);
                        weixinCheckBox.setText("");
                        weixinCheckBox.setChecked(false);
                    }
                }
                this.updatePayOptions(UPDATE_ALL);
                break;

            default:
                break;
        }

        if (balanceCheckBox.isChecked()) {
            // The balance share is whatever the third party does not cover, clamped at 0. Example:
            // 40 due and thirdPartPay 10 gives balancePay 30.
            balancePay = DecimalUtils.subtract2(exceptGiftPay, thirdPartPay) > 0 ? DecimalUtils.subtract2(exceptGiftPay, thirdPartPay) : 0;
        } else {
            balancePay = 0;
        }

        Logger.error(this, "thirdPartPay:" + thirdPartPay + "  balancePay:" + balancePay);
        // Nothing is left for a third party, so WeChat and Alipay are unchecked and unlabeled, and
        // only a checked balance shows its amount.
        if (thirdPartPay <= 0) {
            if (weixinCheckBox.isChecked()) {
                weixinCheckBox.setChecked(false);
            }
            weixinCheckBox.setText("");

            if (alipayCheckBox.isChecked()) {
                alipayCheckBox.setChecked(false);
            }
            alipayCheckBox.setText("");

            if (balanceCheckBox.isChecked()) {
                if (gift == null) {
                    balanceCheckBox.setText(SpanUtil.setLinkSpan(payPrefix + balancePay + yuanSuffix, R.color.colorPrimary, null));
                } else {
                    balanceCheckBox.setText(SpanUtil.setLinkSpan(payPrefix + balancePay + yuanSuffix, R.color.colorPrimary, null));
                }
            }
        } else {
            Logger.error(this, "#######0000#########");
            // Otherwise the checked balance and the checked third-party box each show their share;
            // if both third-party boxes are checked, WeChat gets the label.
            if (balanceCheckBox.isChecked()) {
                Logger.error(this, "#######1111#########");
                balanceCheckBox.setText(SpanUtil.setLinkSpan(payPrefix + balancePay + yuanSuffix, R.color.colorPrimary, null));
            }

            if (weixinCheckBox.isChecked()) {
                Logger.error(this, "#######2222#########");
                weixinCheckBox.setText(SpanUtil.setLinkSpan(payPrefix + thirdPartPay + yuanSuffix, R.color.colorPrimary, null));
            } else if (alipayCheckBox.isChecked()) {
                Logger.error(this, "#######3333#########");
                alipayCheckBox.setText(SpanUtil.setLinkSpan(payPrefix + thirdPartPay + yuanSuffix, R.color.colorPrimary, null));
            }
        }
        this.setPayEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Because && binds tighter than ||, this proceeds when neither balance nor voucher is
        // used, or when a pay password ("1"), a phone or a safety question is set. Example:
        // balance checked with no verification means set shows the not-bound toast.
        if (!balanceCheckBox.isChecked() && gift == null || "1".equals(accountInfo.getPayPass())
                || (!ValidationUtil.isEmpty(accountInfo.getPhone())) || (!ValidationUtil.isEmpty(accountInfo.getSafetyProblem()))) {
            boolean verifyPay = false;
            userStatus = new UserStatus();
            userStatus.setOrderId(order.getOrderId());
            // The voucher row opens the picker with request code 1, passing the order and the
            // current position; onActivityResult reads the result.
            if (v.getId() == R.id.pay_order_gift_parent) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", order);
                bundle.putSerializable("checkPosition", giftPosition);
                Logger.error(this, "order:" + order);
                Logger.error(this, "orderId:" + order.getOrderId());
                startActivityWithBundle(this, MyGiftPayActivity.class, bundle, 1);
            } else {
                // The amount is sent in cents: thirdPartPay 12.34 becomes 1234 after multiply2 and
                // the int cast, which truncates.
                userStatus.setAmount(0.0);

                if (thirdPartPay > 0) {
                    userStatus.setAmount((int) DecimalUtils.multiply2(thirdPartPay, 100));
                }
                // payWay codes: "0" means nothing chosen, "1" means voucher or balance, "9007"
                // means WeChat and "9008" means Alipay. A third-party code overwrites "1".
                // verifyPay is set whenever a voucher or the balance is used.
                userStatus.setPayWay("0");
                if (gift != null) {
                    verifyPay = true;
                    userStatus.setPayWay("1");
                    userStatus.setVouchersId(gift.getKey() + "");
                    userStatus.setVouchersMoney(gift.getDenominationApp());
                } else {
                    if (balanceCheckBox.isChecked()) {
                        verifyPay = true;
                        userStatus.setPayWay("1");
                    }
                }

                if (weixinCheckBox.isChecked()) {
                    userStatus.setPayWay("9007");
                    userStatus.setAmountYuan(thirdPartPay);
                } else if (alipayCheckBox.isChecked()) {
                    userStatus.setPayWay("9008");
                    userStatus.setAmountYuan(thirdPartPay);
                }

                if (balanceCheckBox.isChecked()) {
                    verifyPay = true;
                    userStatus.setUseBalance(balancePay);
                }

                // "0" remains only when no voucher, balance or third-party method is selected.
                if ("0".equals(userStatus.getPayWay())) {
                    ToastUtil.showToast(getString(R.string.pay_type_not_select));
                } else {
                    Logger.error(this, "##################exceptGiftPay:" + exceptGiftPay + "  balancePay:" + balancePay);
                    // Without a third-party method, the balance must cover the remainder. Example:
                    // 40 due and balancePay 30 shows the insufficient toast and stops.
                    if (exceptGiftPay > 0) { //扣除代金券后仍需支付
                        if (!weixinCheckBox.isChecked() && !alipayCheckBox.isChecked()) {
                            if (balancePay < exceptGiftPay) {
                                ToastUtil.showToast(getString(R.string.account_balance_insufficient));
                                return;
                            }
                        }
                    }

                    // Voucher or balance payments go through an identity dialog first; a pure
                    // third-party payment is sent directly.
                    if (verifyPay) {
                        showDialog();
                    } else {
                        Msg msg = new Msg(new MsgFactory().createListener(this, false));
                        MsgService.send(msg, new PayTask(userStatus, taskCallBackListener));
                    }
                }
            }
        } else {
            ToastUtil.showToast(getString(R.string.mobile_password_not_bind));
        }
    }

    /**
     * Handles the PayTask response. On success, WeChat starts with the returned prePayId. Alipay
     * gets the returned data and this activity as its result callback. A voucher-only or
     * balance-only payment is already complete, so onPaySuccess runs. Failures go to
     * ClientResponseValidate.validate.
     */
    OnTaskCallBackListener<ChildResponse<Pay>> taskCallBackListener = new OnTaskCallBackListener<ChildResponse<Pay>>() {
        @Override
        public void taskCallBack(ChildResponse<Pay> object) {
            if (ClientResponseValidate.isSuccess(object)) { //支付请求成功
                if (weixinCheckBox.isChecked()) {
                    launchWeixinPay(PayOrderActivity.this, object.getData().getPrePayId());
                } else if (alipayCheckBox.isChecked()) {
                    AliPayHelper aliPayHelper = new AliPayHelper(PayOrderActivity.this, PayOrderActivity.this);
                    aliPayHelper.pay(object.getData().getData());
                } else if (balanceCheckBox.isChecked() || gift != null) {
                    onPaySuccess();
                }
            } else {
                ClientResponseValidate.validate(object);
            }
        }
    };

    private void showDialog() {
        // The first available proof is chosen, in this order: pay password, SMS code to the masked
        // phone, safety answer. Each branch reads its matching input getter.
        if ("1".equals(accountInfo.getPayPass())) {
            dialog = new CompleteDialog(this, getString(R.string.pay_identification), getString(R.string.input_your_7881_pay_password),
                    new ConfirmCallback() {
                        @Override
                        public void confirm() {
                            String password = dialog.getNormalInputText();
                            if (ValidationUtil.isEmpty(password)) {
                                ToastUtil.showToast(getString(R.string.pay_password_empty));
                            } else {
                                // The password is digested before sending. validWay tells the
                                // server which proof userStatus carries.
                                userStatus.setTransactionPass(DigestUtil.digest(password.getBytes()));
                                userStatus.setValidWay("transactionpass");
                                Msg msg = new Msg(new MsgFactory().createListener(PayOrderActivity.this, false));
                                MsgService.send(msg, new PayTask(userStatus, taskCallBackListener));
                                // The dialog closes only after a non-empty entry is sent; empty
                                // input shows a toast and leaves it open.
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void cancel() {
                            dialog.dismiss();
                        }
                    }, 0, false);
            dialog.show();
        } else if (!ValidationUtil.isEmpty(accountInfo.getPhone())) {
            dialog = new CompleteDialog(this, getString(R.string.msg_pay_notify),
                    String.format(getString(R.string.dialog_msg_tip), PhoneUtil.maskPhone(accountInfo.getPhone())),
                    new ConfirmCallback() {
                        @Override
                        public void confirm() {
                            String password = dialog.getCodeInputText();
                            if (ValidationUtil.isEmpty(password)) {
                                ToastUtil.showToast(getString(R.string.toast_6_code));
                            } else {
                                userStatus.setVerificationCode(password);
                                userStatus.setValidWay("mobilenum");
                                Msg msg = new Msg(new MsgFactory().createListener(PayOrderActivity.this, false));
                                MsgService.send(msg, new PayTask(userStatus, taskCallBackListener));
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void cancel() {
                            dialog.dismiss();
                        }
                    }, 1, false);
            dialog.show();
        } else if (!ValidationUtil.isEmpty(accountInfo.getSafetyProblem())) {
            dialog = new CompleteDialog(this, getString(R.string.pay_identification), getString(R.string.answer_7881_question),
                    new ConfirmCallback() {
                        @Override
                        public void confirm() {
                            String password = dialog.getAnswerRightText();
                            if (ValidationUtil.isEmpty(password)) {
                                ToastUtil.showToast(getString(R.string.safety_answer_empty));
                            } else {
                                userStatus.setSafetyAnswer(password);
                                userStatus.setValidWay("safetyproblem");
                                Msg msg = new Msg(new MsgFactory().createListener(PayOrderActivity.this, false));
                                MsgService.send(msg, new PayTask(userStatus, taskCallBackListener));
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void cancel() {
                            dialog.dismiss();
                        }
                    }, 2, false);
            dialog.show();
        } else {
            // With no proof configured, the dialog only informs: both callbacks do nothing and no
            // payment is sent.
            dialog = new CompleteDialog(this, getString(R.string.pay_identification),
                    getString(R.string.not_set_pay_password_go_set),
                    new ConfirmCallback() {
                        @Override
                        public void confirm() {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onPaySuccess() {
        ToastUtil.showToast(getString(R.string.pay_order_success));
        sendBroadcast(new Intent("com.privoto.android.seeo.UPDATE_ACCOUNT_INFO"));
        HomeOrderFragment.refresh();
        MainActivity.start(PayOrderActivity.this, MainActivity.TAB_ORDER);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error(this, "############onActivityResult#################");
        if (resultCode == RESULT_OK) {
            // Request 1 is the voucher picker. Any other request code with RESULT_OK only
            // refreshes the order list.
            if (requestCode == 1) {
                Logger.error(this, "#########onActivityResult###########");
                Bundle bundle = data.getBundleExtra("bundle");
                giftPosition = bundle.getInt("checkPosition", -1);
                Gift resultGift = (Gift) bundle.getSerializable("gift");
                if (gift == null) {
                    gift = resultGift;
                } else {
                    Logger.error(this, "id:" + gift.getId() + "  id2:" + resultGift.getId());
                    // Picking the voucher that is already selected (same key) toggles it off and
                    // resets the position to -1.
                    if (gift.getKey() == resultGift.getKey()) {
                        gift = null;
                        giftPosition = -1;
                    } else {
                        gift = resultGift;
                    }
                }
                // UPDATE_GIFT clears all methods if the new voucher covers the bill, then
                // recalculates every amount.
                this.updatePayOptions(PayOrderActivity.UPDATE_GIFT);
            } else {
                Logger.error(this, "############支付宝返回#################");
                HomeOrderFragment.refresh();
            }
        }
    }
}
