/*
 * Builds a QQ recharge order: the user picks a charge type from a popup menu, taps a quantity in a
 * three-column price grid and enters a QQ number, and the fragment computes the total and sends
 * the order. The ConvinentService argument supplies the QQ goods list, and an index into it serves
 * as the menu item id, as selectedType and as the goods to price. That type decides which
 * string-array labels fill the grid and how a quantity is priced. PriceAdapter reports a tapped
 * cell through onResult, which parses the label into number and writes totalText into the
 * activity's price view. Submitting checks the QQ field and a nonzero total, and goes through
 * login (request 1) first when the cache reports no login, before GenerateOrderTask opens
 * PayOrderActivity.
 */
package com.privoto.android.seeo.ui.account.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.ConvinentService;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.listener.ResultCallback;
import com.privoto.android.seeo.listener.impl.FocusOnTouchListener;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.order.GenerateOrderTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.privoto.android.seeo.ui.adapter.history.HistoryChargeAdapter;
import com.privoto.android.seeo.ui.myorder.PriceAdapter;
import com.privoto.android.seeo.ui.decoration.SpaceItemDecoration;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.privoto.android.seeo.ui.widget.CustomizeEditText;
import com.privoto.android.seeo.util.GtidCodes;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

import java.util.Arrays;

/**
 * 便捷充值QQ页面
 */

public class ConvinentServiceQqFragment extends BaseLoadingFragment implements PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener, TextWatcher, View.OnClickListener, ResultCallback {

    private TextView totalPrice;
    private Button submitButton;

    private RecyclerView qqRecyclerView;
    private PriceAdapter qqItemAdapter;

    // 充值类型
    private TextView chargeTypeView;
    private String[] coinNames;
    private String[] pointNames;
    private String[] monthNames;

    //qq账号
    private CustomizeEditText qqInput;

    // cache
    private ConvinentService convinentService;
    /**
     * Stays -1 until a menu item is picked, even though the first goods is preselected; -1 falls
     * into the else branches, which price and count the same way as type 0.
     */
    private int selectedType = -1;
    private String[] typeNames;
    private String[] currentNames;
    /**
     * Quantity parsed from the last tapped label; reset to -1 whenever the charge type changes.
     */
    private int number = -1;
    /**
     * Null until a cell is tapped and "0" after a type change; submit refuses both, so a quantity
     * must be tapped after every type change.
     */
    private String totalText;
    private Goods selectedGoods;
    private HistoryChargeAdapter accountHistoryAdapter;
    private PopupMenu chargeTypeMenu;

    /**
     * The arguments must carry a serializable "convinentService", which initData reads.
     */
    public static ConvinentServiceQqFragment newInstance(Bundle args) {

        ConvinentServiceQqFragment fragment = new ConvinentServiceQqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = inflater.inflate(R.layout.fragment_convinent_service_qq, container, false);
        contentView = setupViews(content);
        return contentView;
    }

    @Override
    protected void bindViews(View view) {

        chargeTypeView = findView(view, R.id.convinent_service_charge_type);
        qqInput = findView(view, R.id.convinent_service_qq);
        qqRecyclerView = findView(view, R.id.convinent_service_qq_recycler_view);

        // The total price view and submit button are in the host activity's layout, not this
        // fragment's, so they are looked up through getActivity().
        totalPrice = (TextView) getActivity().findViewById(R.id.generate_order_total_price);
        submitButton = (Button) getActivity().findViewById(R.id.generate_order_new_sumbmit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData(View view) {

        // Only read when no instance is held yet, so a re-created view keeps the same service
        // object.
        if (convinentService == null) {
            convinentService = (ConvinentService) getArguments().getSerializable("convinentService");
        }

        // Q币
        coinNames = getResources().getStringArray(R.array.q_coin);
        // Q点
        pointNames = getResources().getStringArray(R.array.q_point);
        // 月份
        monthNames = getResources().getStringArray(R.array.month);
        // 类型
        typeNames = getResources().getStringArray(R.array.types);

        qqItemAdapter = new PriceAdapter(R.layout.face_app_store_item, new RefreshInfo(), this);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        qqRecyclerView.setLayoutManager(mLayoutManager);
        qqRecyclerView.addItemDecoration(new SpaceItemDecoration(50));

        // The grid starts with the Q coin labels to match goods 0, which is preselected below.
        currentNames = coinNames;
        qqItemAdapter.setItems(Arrays.asList(currentNames));

        qqRecyclerView.setAdapter(qqItemAdapter);
        qqRecyclerView.setNestedScrollingEnabled(false);
        qqRecyclerView.setHasFixedSize(false);

        //  Default Q coin
        String title = convinentService.getQQ().get(0).getGoodsName();
        chargeTypeView.setText(title);
        chargeTypeView.setOnClickListener(this);
        // Goods 0 is the default selection, so the QQ goods list must not be empty.
        selectedGoods = convinentService.getQQ().get(0);

        // 用户输入QQ监听器
        qqInput.addTextChangedListener(this);
        SlideBinder.bindViewState(null, submitButton, qqInput);

        accountHistoryAdapter = new HistoryChargeAdapter(getActivity(), Gtid.qq_charge, R.layout.popupwindow_history_item);
        qqInput.setAdapter(accountHistoryAdapter);
        qqInput.setThreshold(1);

        totalPrice.setText("0");
        qqInput.clearFocus();

        submitButton.setOnTouchListener(new FocusOnTouchListener());
    }

    @Override
    public void onResult(Object result) {

        // PriceAdapter passes the tapped grid position as an Integer.
        Integer position = (Integer) result;
        onQuantitySelected(position);
    }

    public void onQuantitySelected(Integer position) {

        // The position indexes currentNames, which must be the array the adapter shows;
        // onMenuItemClick always swaps the two together.
        parseQuantity(currentNames[position]);

        // Example with price 1: type 0 and label "10个" give number 10 and total 10; type 1 and
        // label "100个" multiply 100 / 10 = 10 by the price.
        if (selectedType == 0) {
            totalText = "" + DecimalUtils.multiply2(number, selectedGoods.getPrice());
        } else if (selectedType == 1) {
            // Q点10个Q点代表1元
            totalText = "" + DecimalUtils.multiply2(number / 10, selectedGoods.getPrice());
        } else {
            totalText = "" + DecimalUtils.multiply2(number, selectedGoods.getPrice());
        }

        totalPrice.setText(totalText);
    }

    /**
     * Keeps the text before the first "个" or, if there is none, before the first space: "30个"
     * gives 30 and "3 月" gives 3. A label with neither marker leaves the string null, and parseInt
     * then throws NumberFormatException.
     */
    private void parseQuantity(String quantity) {

        String tempNumberString = null;

        if (quantity.contains("个")) {
            tempNumberString = quantity.substring(0, quantity.indexOf("个"));
        } else if (quantity.contains(" ")) {
            tempNumberString = quantity.substring(0, quantity.indexOf(" "));
        }

        Logger.error(this, tempNumberString + "");
        number = Integer.parseInt(tempNumberString);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.generate_order_new_sumbmit) {
            boolean valid = !ValidationUtil.isEditTextEmpty(qqInput);

            if (!valid) {
                ToastUtil.showToast(getString(R.string.hint_please_input_your_qq_number));
                return;
            }

            // Double.valueOf also accepts a formatted total such as "0.00", which still counts as
            // zero.
            if (ValidationUtil.isEmpty(totalText) || Double.valueOf(totalText) == 0) {
                ToastUtil.showToast(getString(R.string.you_not_select_face));
                return;
            }

            // Without a login the order is not sent here; onActivityResult sends it after a
            // successful login.
            if (!CacheManager.getInstance().getLogin().isLogin()) {
                SimpleActivity.launchFragmentClassForResult(this, LoginActivity.class, 1);
            } else {
                submitOrder();
            }
        } else if (view.getId() == R.id.convinent_service_charge_type) {
            // The menu is built once, lazily, with one item per goods; each item id is that goods'
            // list index.
            if (chargeTypeMenu == null) {

                chargeTypeMenu = new PopupMenu(getActivity(), chargeTypeView);

                for (int i = 0; i < convinentService.getQQ().size(); i++) {
                    Goods goods = convinentService.getQQ().get(i);
                    MenuItem m = chargeTypeMenu.getMenu().add(0, i, 0, goods.getGoodsName());
                    m.setActionView(view);
                }

                chargeTypeMenu.setOnMenuItemClickListener(this);
                chargeTypeMenu.setOnDismissListener(this);
            }

            chargeTypeMenu.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // Picking the current type again returns early and keeps the tapped quantity and total.
        if (selectedType == id) {
            return true;
        }

        selectedType = id;
        // Ids 0 and 1 show the Q coin and Q point labels, and ids 2 to 14 all share the month
        // labels. A higher id keeps the previous labels but still switches the goods below.
        switch (id) {
            // Q币
            case 0:
                qqItemAdapter.clear();
                currentNames = coinNames;
                qqItemAdapter.setItems(Arrays.asList(currentNames));
                break;
            // Q点
            case 1:
                qqItemAdapter.clear();
                currentNames = pointNames;
                qqItemAdapter.setItems(Arrays.asList(currentNames));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                qqItemAdapter.clear();
                currentNames = monthNames;
                qqItemAdapter.setItems(Arrays.asList(currentNames));
                break;
        }

        selectedGoods = convinentService.getQQ().get(id);
        chargeTypeView.setText(convinentService.getQQ().get(id).getGoodsName());
        // A new type invalidates the old quantity, so the total shows 0 until a new cell is
        // tapped.
        totalText = "0";
        totalPrice.setText(totalText);
        number = -1;

        qqItemAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onDismiss(PopupMenu popupMenu) {

    }

    // submit order to server
    private void submitOrder() {

        // The order is a single Face built from the selected goods and the parsed quantity, with
        // the QQ number as buyer account.
        AutoOrderPara autoOrderPara = new AutoOrderPara();
        autoOrderPara.setBuyerAccount(qqInput.getText().toString());

        Face face = new Face();
        face.setGoodsid(selectedGoods.getGoodsId());
        face.setTitle(selectedGoods.getGoodsName());

        // Q点的时候，十个代表1元
        if (selectedType == 1) {
            // For Q points the count sent is number / 10, e.g. 100 becomes 10, matching the
            // displayed total.
            face.setNumber(number / 10);
        } else {
            face.setNumber(number);
        }
        face.setPrice(selectedGoods.getPrice());
        face.setTitle(selectedGoods.getGoodsName());

        MsgFactory factory = new MsgFactory();
        Msg msg = new Msg(factory.createListener(getActivity(), false));
        MsgService.send(msg, new GenerateOrderTask(null, null, face, null, null, Gtid.qq_charge, "", autoOrderPara, new OnTaskCallBackListener<ChildResponse<Order>>() {
            @Override
            public void taskCallBack(ChildResponse<Order> response) {

                Bundle b = new Bundle();
                Order order = response.getData();

                if (selectedType == 1) {
                    // Bill money uses the same formula as the displayed total, formatted to two
                    // decimal places.
                    order.setBillMoney("" + DecimalUtils.format2(DecimalUtils.multiply2(number / 10, selectedGoods.getPrice())));
                } else {
                    order.setBillMoney("" + DecimalUtils.format2(DecimalUtils.multiply2(number, selectedGoods.getPrice())));
                }

                order.setGtId(GtidCodes.codeOf(Gtid.qq_charge));
                b.putSerializable("order", order);

                // The paid order is opened in PayOrderActivity, then the home order list is
                // refreshed and this activity closes.
                start(getActivity(), PayOrderActivity.class, b);
                HomeOrderFragment.refresh();
                getActivity().finish();
            }
        }));
    }

    /**
     * The watcher added in initData takes no action on edits; all three callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login launched from the submit button.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // login success, submit order
            submitOrder();
        }
    }

}
