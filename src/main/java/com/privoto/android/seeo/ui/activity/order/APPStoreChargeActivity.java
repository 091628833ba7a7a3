/*
 * Lets a user pick an app store top-up amount (a Face) from a three-column grid, enter account,
 * password, phone and QQ, and place an order. initData reads the game from the bundle, then calls
 * showLoading, which sends a FetchAttachTask. taskCallBack fills the grid on success or calls
 * onClose on failure. The adapter gets this activity as its ResultCallback, and onResult stores
 * the chosen face and shows its price. Submit checks login and the phone number, then
 * generateOrder sends a GenerateOrderTask. Its callback completes the returned Order, opens
 * PayOrderActivity with it, refreshes the home order list and finishes.
 */
package com.privoto.android.seeo.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.listener.ResultCallback;
import com.privoto.android.seeo.listener.impl.FocusOnTouchListener;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.goods.FetchAttachTask;
import com.privoto.android.seeo.net.task.order.GenerateOrderTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.privoto.android.seeo.ui.myorder.FaceAdapter;
import com.privoto.android.seeo.ui.decoration.SpaceItemDecoration;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.SalvageActivity;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tool.DisplayUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

public class APPStoreChargeActivity extends BaseActivity
        implements View.OnClickListener, ResultCallback, OnTaskCallBackListener<ChildResponse<Face>> {

    private RecyclerView recyclerView;
    private FaceAdapter faceAdapter;
    private TextView priceView;
    /**
     * Null until onResult runs; generateOrder will not build an order while it is null.
     */
    private Face selectedFace;
    private Button submitButton;
    private EditText phoneInput;
    private EditText qqInput;
    private EditText accountInput;
    private EditText passwordInput;
    private Game game;

    /**
     * The result is cast to Face, so any other object throws a ClassCastException.
     */
    @Override
    public void onResult(Object result) {
        setSelectedFace((Face) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentView(R.layout.activity_app_store_order, true);

    }

    @Override
    protected void initViews() {
        recyclerView = findView(R.id.recycler_view);
        // Passing this makes the adapter report the chosen face back through onResult.
        faceAdapter = new FaceAdapter(R.layout.face_app_store_item, new RefreshInfo(), this);
        priceView = findView(R.id.generate_order_total_price);
        accountInput = findView(R.id.app_store_store_order_id_content);
        passwordInput = findView(R.id.app_store_store_order_id_password_content);
        phoneInput = findView(R.id.app_store_store_order_phone_content);
        qqInput = findView(R.id.app_store_store_order_qq_content);
        submitButton = findView(R.id.generate_order_new_sumbmit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setActionBarElevation(0);
        enableHomeAsUp();
        setTitle(R.string.app_store_charge);
        submitButton.setOnTouchListener(new FocusOnTouchListener());
        // Three columns with 16dp of spacing converted to pixels for this screen.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(this, 16f)));
        recyclerView.setAdapter(faceAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Must be read before showLoading, because the fetch task is built from the game.
        game = (Game) getIntent().getBundleExtra("bundle").getSerializable("game");
        showLoading();
        SlideBinder.bindViewState(selectedFace, submitButton, accountInput, passwordInput, phoneInput, qqInput);
    }

    @Override
    public void taskCallBack(ChildResponse<Face> response) {
        // On success the content is opened and the grid's items are replaced with the returned
        // list before redrawing.
        if (ClientResponseValidate.isSuccess(response)) {
            onOpen();
            faceAdapter.setItems(response.getListData());
            faceAdapter.notifyDataSetChanged();
        } else {
            onClose();
        }
    }

    public void setSelectedFace(Face selectedFace) {
        this.selectedFace = selectedFace;
        // The leading "" turns the formatted price into a String for setText.
        priceView.setText("" + DecimalUtils.format2(selectedFace.getPrice()));
    }

    @Override
    public void onClick(View v) {
        // Guests go to login with request code 1, and onActivityResult taps submit again on
        // RESULT_OK.
        if (!CacheManager.getInstance().getLogin().isLogin()) {
            SimpleActivity.startForResult(this, LoginActivity.class, 1);
        } else {
            // Only logged-in users reach this check; an invalid number shows a toast and stops.
            // Account, password and QQ are sent as typed.
            if (!ValidationUtil.isPhoneNumber(phoneInput)) {
                ToastUtil.showToast(getString(R.string.phone_number_11));
                return;
            }
            generateOrder();
        }
    }

    private void generateOrder() {
        if (selectedFace == null) {
            ToastUtil.showToast(getString(R.string.please_select_attach));
        } else {
            // Copies the chosen face's group and server fields, plus the four inputs, into the
            // auto-order parameters.
            AutoOrderPara autoOrderPara = new AutoOrderPara();
            autoOrderPara.setGroupid(selectedFace.getGameId());
            autoOrderPara.setGroupname(selectedFace.getGroupname());
            autoOrderPara.setServerid(selectedFace.getSalerId());
            autoOrderPara.setServername(selectedFace.getServername());
            autoOrderPara.setGameAccount(accountInput.getText().toString());
            autoOrderPara.setGamePassword(passwordInput.getText().toString());
            autoOrderPara.setQqNumber(qqInput.getText().toString());
            autoOrderPara.setMobileNumber(phoneInput.getText().toString());
            MsgService.send(new Msg(new MsgFactory().createListener(this, false)),
                    new GenerateOrderTask(game, null, selectedFace, null, null, Gtid.ios_charge, "", autoOrderPara,
                            new OnTaskCallBackListener<ChildResponse<Order>>() {
                                @Override
                                public void taskCallBack(ChildResponse<Order> response) {
                                    // Fills the returned order with details the payment screen
                                    // shows, taken from the game and the chosen face.
                                    Bundle bundle = new Bundle();
                                    Order order = response.getData();
                                    order.setGameId(game.getId());
                                    order.setPicUrl(game.getPic_url());
                                    order.setGameName(game.getName());
                                    // The bill is price times count; for example, a price of 6
                                    // with a count of 5 gives 30, turned into text.
                                    order.setBillMoney(DecimalUtils.multiply2(selectedFace.getPrice(), selectedFace.getNumber()) + "");
                                    order.setBillPurchaseNum(selectedFace.getNumber());
                                    // The group name is always the fixed app-store-official
                                    // string, not a value from the face.
                                    order.setGroupname(getString(R.string.app_store_official));
                                    order.setServername(selectedFace.getServername());
                                    order.setGameName(game.getName());
                                    bundle.putSerializable("order", order);
                                    // Opens payment, refreshes the home order list, then closes
                                    // this form so Back does not return to it.
                                    SalvageActivity.start(APPStoreChargeActivity.this, PayOrderActivity.class, bundle);
                                    HomeOrderFragment.refresh();
                                    finish();
                                }
                            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request code 1, the login screen, repeats the submit tap; any other
        // result leaves the form as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                onClick(submitButton);
            }
        }
    }

    /**
     * Every showLoading call also sends the denomination fetch, with this activity receiving
     * taskCallBack.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        MsgService.send(new Msg(), new FetchAttachTask(game, null, null, Gtid.app_store_charge, null, null, this));
    }

}
