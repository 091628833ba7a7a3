/*
 * Binds each Order in the list to one row view and turns taps on a row's buttons into the matching
 * next step for that order. bindData picks the state label, action-button text, colors and, for
 * unpaid orders, a live countdown from the order's state and gtId. onClick branches on the same
 * state and gtId to open payment, repurchase or QQ chat, to copy the order number, or to send a
 * task. Two fields are shared across calls: currentOrder, set on each button tap and read by the
 * task callbacks, and timeOffset, set through setTimeOffset and used in every elapsed-time
 * computation.
 */
package com.privoto.android.seeo.ui.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.goods.FetchAccountOrderTask;
import com.privoto.android.seeo.net.task.order.OrderStatusTask;
import com.privoto.android.seeo.ui.activity.goods.AppleGoodsListActivity;
import com.privoto.android.seeo.ui.activity.order.APPStoreChargeActivity;
import com.privoto.android.seeo.ui.activity.order.ConvinentServiceActivity;
import com.privoto.android.seeo.ui.activity.order.GenerateOrderActivity;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.ui.widget.TextCopyDialog;
import com.privoto.android.seeo.util.GtidCodes;
import com.privoto.android.seeo.util.ImageLoader;
import com.valsavel.salvage.adapter.BaseViewHolderAdapter;
import com.valsavel.salvage.callback.FlagCallback;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.support.DownloadHelper;
import com.valsavel.salvage.helper.QqChatOpener;
import com.valsavel.salvage.helper.countdown.CountDownController.TickListener;
import com.valsavel.salvage.helper.countdown.CountDownManager;
import com.valsavel.salvage.tools.SpanUtil;
import org.apache.commons.lang.StringUtils;
import com.valsavel.salvage.tools.TimeUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.NotificationHelper;

public class MyOrderAdapter extends BaseViewHolderAdapter implements OnClickListener, OnItemClickListener,
    FlagCallback {

    private int screenWidth;
    /**
     * Tab index given at construction; bindData only uses it to build the tag on each row's time
     * text.
     */
    private int tabPosition;

    private int grayColor;
    private String customerServiceText;
    private String goPayText;
    private String chargingText;
    private String deliveredText;
    private String confirmDeliverText;
    private String canceledText;
    private String waitingPayText;
    private String buyAgainText;
    private String totalMoneyLabel;
    private String orderNumberLabel;
    private String serviceCenterNumber;
    private String createTimeLabel;
    private String cancelReasonLabel;
    private String waitingToPayTimeLabel;
    private String offlineServiceText;
    private String downloadFailedText;
    private String doneText;
    private String accountFetchText;
    private String currencyUnit;
    private String destroyAfterText;
    private String orderCancelledLaterText;
    /**
     * Order behind the most recently tapped button; FetchAccountOrderTask and OrderStatusTask are
     * both built from this field at tap time.
     */
    private Order currentOrder;
    /**
     * Difference between the value passed to setTimeOffset and elapsedRealtime() at that call, so
     * elapsedRealtime() + timeOffset later gives that value advanced by the time passed since.
     */
    private long timeOffset;

    private int grayA9Color;
    private int greenColor;
    private int colorPrimary;

    /**
     * The base adapter's holder hooks forward to the typed methods below: createHolder makes an
     * OrderViewHolder, initHolder looks up its views, and fillView binds row data into it.
     */
    @Override
    protected void initHolder(Object holderObject, View convertView) {
        bindViews((OrderViewHolder) holderObject, convertView);
    }

    @Override
    protected void fillView(Object holderObject, int position) {
        bindData((OrderViewHolder) holderObject, position);
    }

    @Override
    public Object createHolder() {
        return createViewHolder();
    }

    /**
     * Resolves every label and color once here, so that bindData does no resource lookups for each
     * row.
     */
    public MyOrderAdapter(Context context, int resource, int pos) {
        super(resource, context);
        this.context = context;
        screenWidth = DeviceInfo.getInstance().getScreenWidth();
        this.tabPosition = pos;
        grayColor = context.getResources().getColor(R.color.gray_cf);
        customerServiceText = context.getString(R.string.customer_service);
        goPayText = context.getString(R.string.go_pay);
        chargingText = context.getString(R.string.be_charging);
        deliveredText = context.getString(R.string.be_delivered);
        confirmDeliverText = context.getString(R.string.confirm_deliver);
        canceledText = context.getString(R.string.be_canceled);
        waitingPayText = context.getString(R.string.waiting_pay);
        buyAgainText = context.getString(R.string.buy_again);
        totalMoneyLabel = context.getString(R.string.total_money_colon);
        orderNumberLabel = context.getString(R.string.order_number_colon);
        serviceCenterNumber = context.getString(R.string.service_center_number);
        createTimeLabel = context.getString(R.string.create_time_colon);
        cancelReasonLabel = context.getString(R.string.cancel_reason_colon);
        waitingToPayTimeLabel = context.getString(R.string.waiting_to_pay_time_colon);
        offlineServiceText = context.getString(R.string.customer_service_is_off_line);
        downloadFailedText = context.getString(R.string.download_failed);
        doneText = context.getString(R.string.already_done);
        accountFetchText = context.getString(R.string.account_fetch);
        currencyUnit = context.getString(R.string.yang);
        destroyAfterText = context.getString(R.string.destroy_after);
        orderCancelledLaterText = context.getString(R.string.order_cancelled_later);
        grayA9Color = context.getResources().getColor(R.color.gray_a9);
        greenColor = context.getResources().getColor(R.color.green_019934);
        colorPrimary = context.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Taps on the order-number text copy its tag. Every other tap arrives from the download button
     * or the action button, and both carry the row's Order as their tag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_my_order_id) {
            // 复制订单号
            DeviceInfo.getInstance().copyToClipboard((String)v.getTag());
            ToastUtil.showToast(context.getString(R.string.already_copy));
        } else {
            // Stored in the field, not a local, so a later task callback runs against the order
            // that was tapped.
            currentOrder = (Order)v.getTag();
            if (v.getId() == R.id.item_my_order_download_game) {
                // 下载游戏
                if (StringUtils.isEmpty(currentOrder.getPropertyValue())) {
                    ToastUtil.showToast(downloadFailedText);
                } else {
                    DownloadHelper.startDownload(context, currentOrder.getPropertyValue());
                }
            } else {
                // Each state branch here matches the button label bindData set for that state, so
                // the action always agrees with the text the user saw.
                if ("WAITING_TO_PAY".equals(currentOrder.getState())) {
                    // 去支付
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", currentOrder);
                    BaseActivity.start(context, PayOrderActivity.class, bundle);
                } else if ("CANCELLED".equals(currentOrder.getState())) {
                    // 再次购买
                    if (GtidCodes.codeOf(Gtid.telephone_fare_charge).equals(currentOrder.getGtId())) {
                        ConvinentServiceActivity.start(context, 0);
                    } else if (GtidCodes.codeOf(Gtid.qq_charge).equals(currentOrder.getGtId())) {
                        ConvinentServiceActivity.start(context, 1);
                    } else if (GtidCodes.codeOf(Gtid.ios_charge).equals(currentOrder.getGtId())) {
                        Bundle bundle = new Bundle();
                        Game game = new Game();
                        game.setId(currentOrder.getGameId());
                        game.setPic_url(currentOrder.getPicUrl());
                        game.setName(currentOrder.getGameName());
                        bundle.putSerializable("game", game);
                        BaseActivity.start(context, AppleGoodsListActivity.class, bundle);
                    } else if (GtidCodes.codeOf(Gtid.app_store_charge).equals(currentOrder.getGtId())) {
                        Bundle bundle = new Bundle();
                        Game game = new Game();
                        // The App Store screen gets this fixed game id in place of the order's own
                        // game id.
                        game.setId("A1083");
                        game.setPic_url(currentOrder.getPicUrl());
                        game.setName(currentOrder.getGameName());
                        bundle.putSerializable("game", game);
                        BaseActivity.start(context, APPStoreChargeActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        Game game = new Game();
                        game.setId(currentOrder.getGameId());
                        game.setPic_url(currentOrder.getPicUrl());
                        game.setName(currentOrder.getGameName());
                        bundle.putSerializable("game", game);
                        BaseActivity.start(context, GenerateOrderActivity.class, bundle);
                    }
                } else if ("PROCESSING".equals(currentOrder.getState())) {
                    // A PROCESSING order with the platform gtId does nothing on tap; every other
                    // PROCESSING order opens the service chat.
                    if (!GtidCodes.codeOf(Gtid.our_plateform_charge).equals(currentOrder.getGtId())) {
                        // 联系客服
                        contactService(currentOrder);
                    }
                } else if ("DELIVERED".equals(currentOrder.getState()) || "FINISHED".equals(currentOrder.getState())) {
                    // For a delivered or finished platform order the button fetches the account
                    // details, and accountCallback shows the result.
                    if (GtidCodes.codeOf(Gtid.our_plateform_charge).equals(currentOrder.getGtId())) {
                        // 账号 提取
                        MsgService.send(new Msg(new MsgFactory().createListener(context, false)),
                            new FetchAccountOrderTask(null, null, currentOrder, accountCallback));
                    } else if (GtidCodes.codeOf(Gtid.android_charge).equals(currentOrder.getGtId())
                        || GtidCodes.codeOf(Gtid.ios_charge).equals(currentOrder.getGtId())) {
                        // Android and iOS charges only confirm delivery while still DELIVERED;
                        // once FINISHED the same button opens the service chat.
                        if ("FINISHED".equals(currentOrder.getState())) {
                            // 联系客服
                            contactService(currentOrder);
                        } else {
                            // 确认交付订单
                            MsgService.send(new Msg(new MsgFactory().createListener(context, false)),
                                new OrderStatusTask(currentOrder.getBillid(), currentOrder.getState(),
                                    orderStatusCallback));
                        }
                    } else {
                        // 联系客服
                        contactService(currentOrder);
                    }
                }
            }
        }
    }

    /**
     * On success only the order list is refreshed, so the confirmed order is reloaded; on failure
     * the response goes to ClientResponseValidate.validate.
     */
    OnTaskCallBackListener<ChildResponse> orderStatusCallback = new OnTaskCallBackListener<ChildResponse>() {

        @Override
        public void taskCallBack(ChildResponse data) {
            if (ClientResponseValidate.isSuccess(data)) {
                HomeOrderFragment.refresh(false);
            } else {
                ClientResponseValidate.validate(data);
            }
        }
    };

    /**
     * Without a service QQ number the user only gets the offline toast.
     */
    private void contactService(Order order) {
        if (StringUtils.isEmpty(order.getServiceqq())) {
            ToastUtil.showToast(offlineServiceText);
        } else {
            QqChatOpener.openQqChat(context, order.getServiceqq());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    public OrderViewHolder createViewHolder() {
        return new OrderViewHolder();
    }

    /**
     * Only the action and download buttons get this adapter as listener here. The order-number
     * text gets it in bindData, along with its tag.
     */
    protected void bindViews(OrderViewHolder mHolder, View convertView) {
        mHolder.picture = (ImageView)convertView.findViewById(R.id.item_my_order_image);
        mHolder.goPayButton = (TextView)convertView.findViewById(R.id.item_my_order_go_pay);
        mHolder.goPayButton.setOnClickListener(this);
        mHolder.downloadButton = (TextView)convertView.findViewById(R.id.item_my_order_download_game);
        mHolder.downloadButton.setOnClickListener(this);
        mHolder.stateText = (TextView)convertView.findViewById(R.id.item_my_order_state);
        mHolder.orderIdText = (TextView)convertView.findViewById(R.id.item_my_order_id);
        mHolder.price = (TextView)convertView.findViewById(R.id.item_my_order_price);
        mHolder.name = (TextView)convertView.findViewById(R.id.item_my_order_name);
        mHolder.district = (TextView)convertView.findViewById(R.id.item_my_order_district);
        mHolder.timeText = (TextView)convertView.findViewById(R.id.item_my_order_time);
    }

    /**
     * Every path resets enabled state and any countdown first, because a reused row view may still
     * carry the button state or timer of the order it showed before.
     */
    protected void bindData(OrderViewHolder mHolder, int position) {
        Order order = (Order)getItem(position);
        // Tags the time text with an integer built from row and tab; for example, position 2 on
        // tab 0 gives (2 + 999) * (0 + 66) = 66066.
        mHolder.timeText.setTag((position + 999) * (tabPosition + 66));
        mHolder.goPayButton.setEnabled(true);
        // Only the WAITING_TO_PAY branch restarts a countdown, so any countdown left on this
        // reused TextView is stopped before the row is rebound.
        CountDownManager.getInstance().stopView(mHolder.timeText);
        if ("CANCELLED".equals(order.getState())) {
            mHolder.goPayButton.setText(buyAgainText);
            mHolder.stateText.setText(canceledText);
            mHolder.stateText.setTextColor(colorPrimary);
            mHolder.timeText.setText(cancelReasonLabel + order.getCancelReason());
        } else if ("WAITING_TO_PAY".equals(order.getState())) {
            mHolder.goPayButton.setText(goPayText);
            mHolder.stateText.setText(waitingPayText);
            mHolder.stateText.setTextColor(colorPrimary);

            try {
                // The clock is read as server-adjusted time plus 3000 ms, which shortens the
                // remaining window shown by three seconds.
                long elapsedMillis = TimeUtil.getElapsedTime(order.getBillCreateTime(),
                    SystemClock.elapsedRealtime() + timeOffset + 3000);
                // Payment window of 15 minutes. For example, an order created 10 min ago gives
                // elapsedMillis = 603000, leaving 297000 ms (about 4:57).
                long millisInFuture = 15 * 60 * 1000;
                millisInFuture = millisInFuture - elapsedMillis;
                // Once the 15 minutes have passed, the row shows the pending-cancel text in place
                // of a timer.
                if (millisInFuture < 0) {
                    mHolder.timeText.setText(orderCancelledLaterText);
                } else {
                    // The countdown target is absolute on the elapsedRealtime clock: the time
                    // remaining added to the current elapsedRealtime, with a tick every 1000 ms.
                    CountDownManager.getInstance().startCountDown(mHolder.timeText,
                        millisInFuture + SystemClock.elapsedRealtime(), 1000, new TickListener() {

                            @Override
                            public void onTick(TextView view, long millisUntilFinished) {
                                // Shows whole seconds left, formatted by TimeUtil and followed by
                                // the destroy-after suffix; for example, 297000 ms left passes
                                // 297.
                                view.setText(TimeUtil.formatMinutesSeconds(millisUntilFinished / 1000) + destroyAfterText);
                                view.postInvalidate();
                            }

                            @Override
                            public void onFinish(TextView view) {
                                // When the timer ends it calls cancel on the shared
                                // CountDownManager and asks HomeOrderFragment to refresh, so the
                                // expired order is reloaded.
                                CountDownManager.getInstance().cancel();
                                HomeOrderFragment.refresh();
                            }
                        });
                }
            } catch (Exception e) {
            }
        } else if ("PROCESSING".equals(order.getState())) {
            mHolder.goPayButton.setText(customerServiceText);
            mHolder.stateText.setText(chargingText);
            mHolder.stateText.setTextColor(grayA9Color);
            mHolder.timeText.setText(createTimeLabel + TimeUtil.stripSeconds(order.getBillCreateTime()));
            long elapsedMillis = TimeUtil.getElapsedTime(order.getBillCreateTime(),
                SystemClock.elapsedRealtime() + timeOffset);

            // The contact-service button stays disabled for the first five minutes of processing;
            // for example, an order created 2 minutes ago gives 300000 - 120000 > 0, so the button
            // is disabled.
            if (5 * 60 * 1000 - elapsedMillis > 0) {
                mHolder.goPayButton.setEnabled(false);
            }

        } else if ("DELIVERED".equals(order.getState())) {
            mHolder.timeText.setText(createTimeLabel + TimeUtil.stripSeconds(order.getBillCreateTime()));
            mHolder.stateText.setText(doneText);
            mHolder.stateText.setTextColor(greenColor);
            // Button text by gtId here matches onClick: platform orders fetch the account, Android
            // and iOS charges confirm delivery, and any other gtId contacts service.
            if (GtidCodes.codeOf(Gtid.our_plateform_charge).equals(order.getGtId())) {
                mHolder.goPayButton.setText(accountFetchText);
            } else if (GtidCodes.codeOf(Gtid.android_charge).equals(order.getGtId())
                || GtidCodes.codeOf(Gtid.ios_charge).equals(order.getGtId())) {
                mHolder.stateText.setText(deliveredText);
                mHolder.goPayButton.setText(confirmDeliverText);
            } else {
                mHolder.goPayButton.setText(customerServiceText);
            }

        } else if ("FINISHED".equals(order.getState())) {
            mHolder.timeText.setText(createTimeLabel + TimeUtil.stripSeconds(order.getBillCreateTime()));
            mHolder.stateText.setText(deliveredText);
            mHolder.stateText.setTextColor(greenColor);
            mHolder.stateText.setText(doneText);
            if (GtidCodes.codeOf(Gtid.our_plateform_charge).equals(order.getGtId())) {
                mHolder.goPayButton.setText(accountFetchText);
            } else {
                mHolder.goPayButton.setText(customerServiceText);
            }

        }
        ImageLoader.loadGoodsImage(mHolder.picture, order.getPicUrl(), order.getGtId());

        // onClick reads the Order from these two tags and the bill id from the order-number tag.
        mHolder.goPayButton.setTag(order);
        mHolder.downloadButton.setTag(order);
        mHolder.orderIdText.setText(orderNumberLabel + order.getBillid());
        mHolder.orderIdText.setTag(order.getBillid());
        mHolder.orderIdText.setOnClickListener(this);
        String priceTipsInfo;
        try {
            priceTipsInfo = totalMoneyLabel + currencyUnit + DecimalUtils.formatString(order.getBillMoney());
        } catch (Exception e) {
            e.printStackTrace();
            // If the amount cannot be formatted, the price shows the label followed by "0",
            // without the currency unit.
            priceTipsInfo = totalMoneyLabel + "0";
        }
        // Colors characters from index 5 to the end of the price text, so the highlighted part
        // depends on how long the total-money label is.
        SpannableString spanText = SpanUtil.setLinkSpanWithRangeLast(priceTipsInfo, R.color.colorPrimary,
                null, 5, priceTipsInfo.length());
        mHolder.price.setText(spanText);

        mHolder.name.setText(StringUtils.defaultString((order.getTitle())) + " ×" + order.getBillPurchaseNum());
        // The district line is the game name alone when there is no group name, otherwise
        // game/group/server.
        if (StringUtils.isEmpty(order.getGroupname())) {
            mHolder.district.setText(order.getGameName());
        } else {
            mHolder.district.setText(order.getGameName() + "/" + order.getGroupname() + "/" + order.getServername());
        }

        // The download button shows only when the order carries a download value and is not
        // cancelled.
        if (StringUtils.isEmpty(order.getPropertyValue()) || "CANCELLED".equals(order.getState())) {
            mHolder.downloadButton.setVisibility(View.GONE);
        } else {
            mHolder.downloadButton.setVisibility(View.VISIBLE);
        }

        // Runs last, so that it covers every branch that set the customer-service label: without a
        // service QQ number the button is disabled, since a tap would only show the offline toast.
        if (mHolder.goPayButton.getText() != null
            && mHolder.goPayButton.getText().toString().contains(customerServiceText)) {
            if (StringUtils.isEmpty(order.getServiceqq())) {
                mHolder.goPayButton.setEnabled(false);
            }
        }
    }

    /**
     * On success it opens a TextCopyDialog built from the returned GameUser's getFirstNo and
     * getPwd values; on failure the response goes to ClientResponseValidate.validate.
     */
    OnTaskCallBackListener<ChildResponse<GameUser>> accountCallback = new OnTaskCallBackListener<ChildResponse<GameUser>>() {

        @Override
        public void taskCallBack(ChildResponse<GameUser> data) {
            if (ClientResponseValidate.isSuccess(data)) {
                Logger.error(this, "#########taskCallBack##########");
                GameUser gameUser = data.getData();
                TextCopyDialog dialog = new TextCopyDialog(context, gameUser.getFirstNo(), gameUser.getPwd());
                dialog.show();
            } else {
                ClientResponseValidate.validate(data);
            }
        }
    };

    @Override
    public void onValueChanged(boolean value) {
        // Posts notification id 1 with an empty Intent whenever the flag changes, whatever the new
        // value.
        NotificationHelper.showNotification(1, R.mipmap.gmail, R.mipmap.ic_launcher_round, "ExampleShop",
                "ExampleShop通知测试", new Intent());
    }

    /**
     * For example, a call with 1,000,000 while elapsedRealtime() is 400,000 stores 600,000, and
     * 5,000 ms later elapsedRealtime() + timeOffset gives 1,005,000.
     */
    public void setTimeOffset(long offset) {
        timeOffset = offset - SystemClock.elapsedRealtime();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
