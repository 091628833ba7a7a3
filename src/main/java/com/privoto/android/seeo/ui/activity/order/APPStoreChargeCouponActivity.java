/*
 * Order form for a coupon charge of the game passed in the intent's "bundle" extra. Showing the
 * loading view fetches the denominations (Face) into a three-column grid; the adapter reports a
 * selection through onResult, which stores it and shows its price. A submit click requires login,
 * then validates phone, selection, name and ID number, sends GenerateOrderTask and on response
 * opens PayOrderActivity with an Order filled from the game and the selected face. If the user is
 * not logged in, LoginActivity is started for request 1, and a RESULT_OK return replays the click.
 * Two tip texts carry link spans, and a TipDialog is shown unless the "isTipApplePay" preference
 * is "false".
 */
package com.privoto.android.seeo.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.OrderExtra;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.util.PreferenceStore;
import com.privoto.android.seeo.listener.ResultCallback;
import com.privoto.android.seeo.listener.impl.FocusOnTouchListener;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.goods.FetchAttachTask;
import com.privoto.android.seeo.net.task.order.GenerateOrderTask;
import com.privoto.android.seeo.ui.myorder.FaceAdapter;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.ui.decoration.SpaceItemDecoration;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.privoto.android.seeo.ui.widget.dialog.TipDialog;
import com.valsavel.salvage.SalvageActivity;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.tool.DisplayUtil;
import com.valsavel.salvage.tools.SpanUtil;
import com.valsavel.salvage.util.Validator;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

/**
 * Acts as ResultCallback for face selection and as the listener for the face list fetch.
 */
public class APPStoreChargeCouponActivity extends BaseActivity implements View.OnClickListener, ResultCallback, OnTaskCallBackListener<ChildResponse<Face>> {
    private RecyclerView recyclerView;

    private EditText accountInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private EditText qqInput;

    private TextView submitButton;
    private FaceAdapter faceAdapter;
    private TextView totalPriceView;
    /**
     * Stays null until a face is selected; submitOrder refuses to continue while it is null.
     */
    private Face selectedFace;
    private Game game;
    private EditText nameInput;
    private EditText idNumberInput;
    private TextView couponTipView;
    private TextView accountTipView;

    @Override
    public void onResult(Object o) {
        // The object must be a Face or the cast throws.
        showFace((Face) o);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentView(R.layout.activity_app_store_order_coupon, true);
    }

    @Override
    protected void initViews() {
        recyclerView = findView(R.id.recycler_view);
        // The adapter receives this activity as its callback, so selections come back through
        // onResult.
        faceAdapter = new FaceAdapter(R.layout.face_app_store_item, new RefreshInfo(), this);
        totalPriceView = findView(R.id.generate_order_total_price);
        accountInput = findView(R.id.app_store_store_order_id_content);
        passwordInput = findView(R.id.app_store_store_order_id_password_content);
        phoneInput = findView(R.id.app_store_store_order_phone_content);
        qqInput = findView(R.id.app_store_store_order_qq_content);
        submitButton = findView(R.id.generate_order_new_sumbmit);
        submitButton.setOnClickListener(this);
        nameInput = findView(R.id.app_store_store_order_id_name_content);
        idNumberInput = findView(R.id.app_store_store_order_id_number_name_content);
        couponTipView = findView(R.id.app_store_coupon_tip);
        accountTipView = findView(R.id.app_store_coupon_account_identification_tip);
    }

    @Override
    protected void initData() {
        enableHomeAsUp();
        setTitle(R.string.app_store_charge);
        submitButton.setOnTouchListener(new FocusOnTouchListener());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Three columns with 16dp spacing, converted to pixels for the current display.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(this, 16.0F)));
        recyclerView.setAdapter(faceAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Requires a "bundle" extra holding "game"; the game is used both by the fetch in
        // showLoading and by the order built after submission.
        game = (Game) getIntent().getBundleExtra("bundle").getSerializable("game");
        SlideBinder.bindViewState(selectedFace, submitButton, accountInput, passwordInput,
                phoneInput, qqInput, nameInput, idNumberInput
        );
        String couponTipText = getString(R.string.why_need_apple_id_number_reason);
        // Each link span runs from the label's index to that index plus the label's length, e.g. a
        // label found at index 10 with 5 characters gives 10 to 15.
        int directChargeStart = couponTipText.indexOf("APP直充");
        // the "APP直充" part of the tip links to the direct-charge page
        couponTipView.setText(SpanUtil.setLinkSpanWithRange(couponTipText, R.color.colorPrimary, directChargeStart, directChargeStart + "APP直充".length(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(this, "##########onClick##########");
                // Replaces this screen with APPStoreChargeActivity for a fixed game, then
                // finishes, so Back does not return here.
                Bundle bundle = new Bundle();
                Game game = new Game();
                game.setId("A1083");
                game.setPic_url("http://pic.shop.example/market/images/game_logo/A1083.png");
                game.setName("APP直充");
                bundle.putSerializable("game", game);
                start(APPStoreChargeCouponActivity.this, APPStoreChargeActivity.class, bundle);
                finish();
            }
        }));
        // Without LinkMovementMethod the clickable span would not receive taps.
        couponTipView.setMovementMethod(LinkMovementMethod.getInstance());
        String accountTipText = getString(R.string.apple_pay_tip_identification_text);
        int guideStart = accountTipText.indexOf("\u64cd\u4f5c\u6307\u5357");
        // Same range rule as the first link, using this text's own label.
        accountTipView.setText(SpanUtil.setLinkSpanWithRange(accountTipText, R.color.colorPrimary, guideStart, guideStart + "操作指南".length(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(this, "##########onClick##########");
                // Opens a bundled asset page in the in-app web view.
                NormalWebViewActivity.open(APPStoreChargeCouponActivity.this, "file:///android_asset/apple_id_identification_app.html");
            }
        }));
        accountTipView.setMovementMethod(LinkMovementMethod.getInstance());
        PreferenceStore prefsStore = PreferenceStore.getInstance();
        String isTip = prefsStore.getString("isTipApplePay");
        // The dialog appears whenever the stored value is anything but exactly "false", including
        // when nothing is stored.
        if (!"false".equals(isTip)) {
            new TipDialog.Builder(this).build().show();
        }
    }

    @Override
    public void taskCallBack(ChildResponse<Face> response) {
        // On success the content is shown and the grid's items are replaced; on failure the screen
        // is closed through onClose.
        if (ClientResponseValidate.isSuccess(response)) {
            onOpen();
            faceAdapter.setItems(response.getListData());
            faceAdapter.notifyDataSetChanged();
        } else {
            onClose();
        }
    }

    public void showFace(Face face) {
        this.selectedFace = face;
        // Shows the unit price of one face; the order built after submission uses price times
        // number instead.
        totalPriceView.setText(DecimalUtils.format2(face.getPrice()) + "");
    }

    @Override
    public void onClick(View view) {
        // Request code 1 is the one onActivityResult watches to resume the submit after a login.
        if (!CacheManager.getInstance().getLogin().isLogin()) {
            SimpleActivity.startForResult(this, LoginActivity.class, 1);
        } else {
            // The phone is checked first; the remaining checks run in submitOrder.
            if (!Validator.isPhoneNumber(phoneInput)) {
                ToastUtil.showToast(getString(R.string.phone_number_11));
                return;
            }
            submitOrder();
        }
    }

    /**
     * Checks run in order (selection, Chinese name, ID number), and only the first failure is
     * shown as a toast.
     */
    private void submitOrder() {
        String idName = nameInput.getText().toString();
        if (selectedFace == null) {
            ToastUtil.showToast(getString(R.string.please_select_attach));
        } else if (!Validator.isChineseName(idName)) {
            ToastUtil.showToast(getString(R.string.name_chinese));
        } else if (!Validator.isIdNumber(idNumberInput.getText().toString())) {
            ToastUtil.showToast(getString(R.string.validate_id_number));
        } else {
            // The group id is taken from the face's game id, and the server id from its seller id.
            AutoOrderPara autoOrderPara = new AutoOrderPara();
            autoOrderPara.setGroupid(selectedFace.getGameId());
            autoOrderPara.setGroupname(selectedFace.getGroupname());
            autoOrderPara.setServerid(selectedFace.getSalerId());
            autoOrderPara.setServername(selectedFace.getServername());
            autoOrderPara.setGameAccount(accountInput.getText().toString());
            autoOrderPara.setGamePassword(passwordInput.getText().toString());
            autoOrderPara.setQqNumber(qqInput.getText().toString());
            autoOrderPara.setMobileNumber(phoneInput.getText().toString());
            // Identity data travels in OrderExtra, separately from the account fields.
            OrderExtra orderExtra = new OrderExtra();
            orderExtra.setIdCard(idNumberInput.getText().toString());
            orderExtra.setIdName(nameInput.getText().toString());
            // The order is created under the same Gtid used to fetch the faces.
            MsgService.send(new Msg(new MsgFactory().createListener(this, false)),
                    new GenerateOrderTask(game, null, selectedFace, null, null,
                            Gtid.app_store_coupon_charge, "", autoOrderPara, orderExtra,
                            new OnTaskCallBackListener<ChildResponse<Order>>() {
                                @Override
                                public void taskCallBack(ChildResponse<Order> childResponse) {
                                    Bundle bundle = new Bundle();
                                    // The response's data is used directly and overwritten with
                                    // display fields from the game and the selected face.
                                    Order o = childResponse.getData();
                                    o.setGameId(game.getId());
                                    o.setPicUrl(game.getPic_url());
                                    o.setGameName(game.getName());
                                    // Bill money is price times number, e.g. price 50 and number 2
                                    // give 100, stored as text.
                                    o.setBillMoney(DecimalUtils.multiply2(selectedFace.getPrice(), selectedFace.getNumber()) + "");
                                    o.setBillPurchaseNum(selectedFace.getNumber());
                                    o.setGroupname(getString(R.string.app_store_official));
                                    o.setServername(selectedFace.getServername());
                                    o.setGameName(game.getName());
                                    bundle.putSerializable("order", o);
                                    SalvageActivity.start(APPStoreChargeCouponActivity.this, PayOrderActivity.class, bundle);
                                    // The home order list is refreshed, then this form finishes so
                                    // Back from payment skips it.
                                    HomeOrderFragment.refresh();
                                    finish();
                                }
                            }));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Replaying onClick runs the same login check and validation again, now with the user
            // logged in.
            onClick(submitButton);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        MsgService.send(new Msg(), new FetchAttachTask(game, null, null, Gtid.app_store_coupon_charge,
                null, null, this));
    }
}
