/*
 * Phone top-up screen. It shows five face values in a three-column grid that stays disabled until
 * an 11-digit number has been looked up. The lookup callback shows the returned name, chooses one
 * of three carrier names from it and enables the grid. A tapped face is matched against stored
 * Goods by carrier, phone-fare gtId and face value, which sets the selection and total. Submit
 * checks the number, the selection and login, then sends an order task whose callback opens
 * payment and closes the activity. Any edit to the number clears the carrier, selection and total.
 */
package com.privoto.android.seeo.ui.account.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.City;
import com.privoto.android.seeo.bean.ConvinentService;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.listener.ResultCallback;
import com.privoto.android.seeo.listener.impl.FocusOnTouchListener;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.common.CityTask;
import com.privoto.android.seeo.net.task.order.GenerateOrderTask;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.privoto.android.seeo.ui.adapter.history.HistoryChargeAdapter;
import com.privoto.android.seeo.ui.myorder.GoodsAdapter;
import com.privoto.android.seeo.ui.decoration.SpaceItemDecoration;
import com.privoto.android.seeo.ui.widget.CustomizeEditText;
import com.privoto.android.seeo.util.GtidCodes;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.KeyboardUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;

import java.sql.SQLException;

/**
 *  @Description: // 便民服务 话费充值  
 *
 */
public class TelephoneFareFragment extends BaseLoadingFragment implements TextWatcher, View.OnClickListener, ResultCallback {

    private RecyclerView                recyclerView;
    /**
     * Found through the activity, not this fragment's layout, so the total and the submit button
     * must be in the host activity's views.
     */
    private TextView                    totalPriceText;
    private GoodsAdapter                faceAdapter;
    private CustomizeEditText           mobileEdit;
    /**
     * Set only by showPrice and cleared on every edit of the number; onClick will not submit while
     * it is null.
     */
    private Goods                       selectedGoods;
    private String                      price;
    private Button                      submitButton;
    /**
     * Null until the lookup callback sets it, and reset to null when an 11-digit lookup starts;
     * showPrice does nothing while it is null.
     */
    private String                      carrierName;
    private String                      cmccName;      // 移动运营商名
    private String                      unicomName;    // 联通运营商名
    private String                      telecomName;   // 电信运营商名
    private TextView                    addressText;
    private ConvinentService            convinentService;
    private HistoryChargeAdapter        historyAdapter;

    @Override
    public void onResult(Object object) {
        showPrice((Goods) object);
    }

    public static TelephoneFareFragment newInstance(Bundle bundle) {
        TelephoneFareFragment telephoneFareFragment = new TelephoneFareFragment();
        telephoneFareFragment.setArguments(bundle);
        return telephoneFareFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = setupViews(inflater.inflate(R.layout.fragment_convinent_service_telephone_fare, container, false));
        return contentView;
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = findView(view, R.id.convinent_service_telephone_fare_recycler_view);
        totalPriceText = (TextView) getActivity().findViewById(R.id.generate_order_total_price);
        submitButton = (Button) getActivity().findViewById(R.id.generate_order_new_sumbmit);
        mobileEdit = findView(view, R.id.convinent_service_telephone_fare_mobile);
        addressText = findView(view, R.id.convinent_service_address);
    }

    @Override
    protected void initData(View view) {
        // Read from the arguments only when not already set, so a value kept from an earlier view
        // creation is not replaced.
        if (convinentService == null) {
            convinentService = (ConvinentService) getArguments().getSerializable("convinentService");
        }

        submitButton.setOnTouchListener(new FocusOnTouchListener());
        faceAdapter = new GoodsAdapter(R.layout.face_app_store_item, new RefreshHelper(), this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(50));

        // These Goods carry only a face value (10, 20, 30, 50, 100); the id, name and price used
        // for an order come from the stored row that showPrice matches.
        Goods goods = new Goods();
        goods.setFaceValue("10");
        faceAdapter.addItem(goods);
        goods = new Goods();
        goods.setFaceValue("20");
        faceAdapter.addItem(goods);
        goods = new Goods();
        goods.setFaceValue("30");
        faceAdapter.addItem(goods);
        goods = new Goods();
        goods.setFaceValue("50");
        faceAdapter.addItem(goods);
        goods = new Goods();
        goods.setFaceValue("100");
        faceAdapter.addItem(goods);

        recyclerView.setAdapter(faceAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        SlideBinder.bindViewState(null, submitButton, mobileEdit);
        cmccName = getString(R.string.mobile_yidong);
        unicomName = getString(R.string.mobile_liantong);
        telecomName = getString(R.string.mobile_dianxin);
        mobileEdit.addTextChangedListener(this);
        // Past numbers for the phone-fare type are offered as suggestions, and threshold 1 shows
        // them from the first typed character.
        historyAdapter = new HistoryChargeAdapter(getActivity(), Gtid.telephone_fare_charge, R.layout.popupwindow_history_item);
        mobileEdit.setAdapter(historyAdapter);
        mobileEdit.setThreshold(1);
        mobileEdit.clearFocus();
        // The total starts at "0" and goes back to "0" on every edit.
        totalPriceText.setText("0");
        submitButton.setOnClickListener(this);
    }

    /**
     * Does nothing until the number's carrier is known. The first goods row whose name contains
     * the carrier, whose gtId is the phone fare type and whose face value matches becomes the
     * selection; without such a row nothing is selected and the total reads 0.
     */
    public void showPrice(Goods goods) {
        try {
            if (carrierName != null) {
                Logger.error(this, "carritorator:" + carrierName);
                // Example: carrier unicomName and face "50" select the first row whose goodsName
                // contains unicomName, whose gtId equals the phone-fare state as a string, and
                // whose faceValue is "50".
                selectedGoods = DatabaseHelper.getHelper(getActivity()).getDao(Goods.class).queryBuilder().where()
                        .like("goodsName", "%" + carrierName + "%").and()
                        .eq("gtId", Gtid.telephone_fare_charge.getState() + "").and()
                        .eq("faceValue", goods.getFaceValue()).queryForFirst();
                Logger.error(this, goods.getFaceValue() + "");
                // With no matching row the price and total become "0" and selectedGoods is null,
                // so onClick later asks for a face.
                price = selectedGoods == null ? "0" : selectedGoods.getPrice() + "";
                totalPriceText.setText(DecimalUtils.formatString(price));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Checks run in order: an 11-digit phone number, a selected face, then login. Without a
        // login, the login screen opens with request code 1 and onActivityResult submits on
        // success without a second tap.
        if (!ValidationUtil.isPhoneNumber(mobileEdit)) {
            ToastUtil.showToast(getString(R.string.phone_number_11));
        } else if (selectedGoods == null) {
            ToastUtil.showToast(getString(R.string.you_not_select_face));
        } else if (!CacheManager.getInstance().getLogin().isLogin()) {
            SimpleActivity.launchFragmentClassForResult(this, LoginActivity.class, 1);
        } else {
            submitOrder();
        }
    }

    /**
     * @Description:提交订单
     */
    private void submitOrder() {
        AutoOrderPara mAutoOrderPara = new AutoOrderPara();
        mAutoOrderPara.setMobileNumber(mobileEdit.getText().toString());
        mAutoOrderPara.setGameAccount(mobileEdit.getText().toString());
        mAutoOrderPara.setBuyerAccount(mobileEdit.getText().toString());
        mAutoOrderPara.setMobileNumber("00000000");
        mAutoOrderPara.setQqNumber("000000");
        // The order's Face is built from the stored goods row, so the id, title and price all come
        // from the database match, not from the grid item.
        Face mFace = new Face();
        mFace.setGoodsid(selectedGoods.getGoodsId());
        mFace.setTitle(selectedGoods.getGoodsName());
        mFace.setPrice(selectedGoods.getPrice());
        MsgService.send(new Msg(new MsgFactory().createListener(getActivity(), false)), new GenerateOrderTask(null, null, mFace, null, null,
                Gtid.telephone_fare_charge, "", mAutoOrderPara, new OnTaskCallBackListener<ChildResponse<Order>>() {
                    @Override
                    public void taskCallBack(ChildResponse<Order> response) {
                        Bundle bundle = new Bundle();
                        Order order = response.getData();
                        // The bill amount is 1.0 times the goods price through
                        // DecimalUtils.multiply2, for example 49.8 for a price of 49.8. The gtId
                        // is set to the phone-fare code before the order goes to payment.
                        order.setBillMoney(DecimalUtils.multiply2(1.0, selectedGoods.getPrice()) + "");
                        order.setGtId(GtidCodes.codeOf(Gtid.telephone_fare_charge));
                        bundle.putSerializable("order", order);
                        start(getActivity(), PayOrderActivity.class, bundle);
                        // After the payment screen is started, the home order list is refreshed
                        // and this activity closes, so going back does not return here.
                        HomeOrderFragment.refresh();
                        getActivity().finish();
                    }
                }));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Any edit disables the face grid and resets the price, the selection and the total. The grid
     * stays disabled until a carrier lookup succeeds, so no face can be picked for a stale number.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The grid is disabled and redrawn only when it was enabled, which avoids redrawing it on
        // every keystroke.
        if (faceAdapter.isEnabled()) {
            faceAdapter.setEnabled(false);
            faceAdapter.notifyDataSetChanged();
        }
        price = "0";
        selectedGoods = null;
        totalPriceText.setText(price);
        // Only a length of exactly 11 starts a lookup. Clearing carrierName first means a face
        // tapped meanwhile is not priced with the previous number's carrier.
        if (editable.toString().length() == 11) {
            Logger.error(this, "#########afterTextChanged########");
            carrierName = null;
            MsgService.send(new Msg(), new CityTask(editable.toString(), cityCallBack));
        } else {
            // Any other length hides the location; the grid stays disabled and the old carrierName
            // remains but cannot be used, as no face can be tapped.
            addressText.setVisibility(View.GONE);// 输入不是11位手机号，隐藏地址
        }
    }

    /**
     * @Description:获取手机归属地
     */
    OnTaskCallBackListener<ChildResponse<City>> cityCallBack = new OnTaskCallBackListener<ChildResponse<City>>() {
        @Override
        public void taskCallBack(ChildResponse<City> response) {
            // The returned name is shown as the number's location and also decides the carrier.
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(response.getData().getCatName());
            faceAdapter.setEnabled(true);
            faceAdapter.notifyDataSetChanged();
            carrierName = response.getData().getCatName();
            // cmccName is tested first, then unicomName, and any other name falls to telecomName,
            // so the carrier is never left null once this callback runs.
            if (response.getData().getCatName().contains(cmccName)) {
                carrierName = cmccName;
            } else if (response.getData().getCatName().contains(unicomName)) {
                carrierName = unicomName;
            } else {
                carrierName = telecomName;
            }
            // The keyboard is hidden once the grid becomes usable, so the face choices are not
            // covered.
            if (KeyboardUtil.isShowing(getActivity())) {
                KeyboardUtil.hide(getActivity());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen, request 1, sends the order; any other
        // result leaves the form as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            submitOrder();
        }
    }
}
