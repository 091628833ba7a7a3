/*
 * Collects the account details a proxy purchase needs and submits them with the chosen face and
 * quantity. showLoading fetches the fields required for the game and gtid through GameProsTask and
 * loads them into an OrderAdapter list, where the user fills them in. On submit, validateInputs
 * walks the items, stops at the first empty or malformed required value, and copies accepted
 * values into autoOrderPara before orderActionListener receives the order. The root view is kept,
 * so later onCreateView calls only refresh the inherited data and the price text instead of
 * rebuilding the list.
 */
package com.privoto.android.seeo.ui.account.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.AutoOrderParaList;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.enums.EditInPutType;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.order.GameProsTask;
import com.privoto.android.seeo.ui.myorder.OrderAdapter;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.widget.AmountView;

/**
 * face, game, gtid, goods, store, autoOrderPara, buyAmount, submitButton, totalPriceView and the
 * listeners are inherited from OrderBaseFragment.
 */
public class ProxyBuyOrderFragment extends OrderBaseFragment implements View.OnClickListener, AmountView.OnAmountChangeListener {

    private RecyclerView recyclerView;
    private TextView conditionText;
    private OrderAdapter proxyAdapter;
    /**
     * Last item visited by validateInputs; after a failed check it is the failing item, whose prop
     * name starts the toast.
     */
    private AutoOrderPara currentPara;
    private String emptyHint;
    /**
     * Message for the last failure, or null to fall back to emptyHint; only the phone length check
     * sets it.
     */
    private String validationError;
    /**
     * Kept so the list and the values entered in it survive re-creation of the view.
     */
    private View rootView;

    public static ProxyBuyOrderFragment newInstance(Bundle args) {

        ProxyBuyOrderFragment frag = new ProxyBuyOrderFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_generate_order_bottom_proxy_buy_listview, null);
            emptyHint = getString(R.string.can_not_be_empty);

            rootView = wrapWithLoading(view, true);

        } else {

            // Setting initialized makes any later initData call return early, so the adapter is
            // not rebuilt; only the base class data is re-read here.
            initialized = true;
            super.initData(rootView);
            updatePriceText(conditionText, totalPriceView);
            recyclerView.requestFocus();
        }

        return rootView;
    }

    @Override
    protected void bindViews(View view) {

        super.bindViews(view);
        conditionText = findView(view, R.id.generate_order_condition);
        recyclerView = findView(view, R.id.generate_order_bottom_proxy_buy_list_view);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData(View view) {

        if (initialized) {
            return;
        }

        // Reached only for the first view, since initialized is set only when a cached root view
        // is reused.
        super.initData(view);
        // A fresh holder on first init. validateInputs fills it field by field, and every
        // submitOrder call passes it on.
        autoOrderPara = new AutoOrderPara();

        // create adapter
        proxyAdapter = new OrderAdapter(this, R.layout.fragment_generate_order_bottom_proxy_buy_item, face, orderActionListener.getAccount(), game, gameUser, gtid, goods, this, recyclerView);

        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);


        recyclerView.setAdapter(proxyAdapter);

        if (face != null) {
            // Joins the "you have selected" label and the face title with nothing in between.
            String text = "%1$s%2$s";
            conditionText.setText(String.format(text, getString(R.string.you_have_select), face.getTitle()));
            conditionText.setOnClickListener(this);
        }
        Logger.error(this, "########gtid##########:" + gtid);
        // A goods price takes precedence and hides the selection line; without goods, face must be
        // non-null here.
        if (goods == null) {
            totalPriceView.setText("" + DecimalUtils.format2(face.getPrice()));
        } else {
            totalPriceView.setText("" + DecimalUtils.format2(goods.getPrice()));
            conditionText.setVisibility(View.GONE);
        }

        Logger.error(this, "##############setBottomTip 1111#############" + gtid);
        Logger.error(this, "face:" + face);
        recyclerView.requestFocus();

    }

    @Override
    public void onClick(View view) {

        super.onClick(view);
        if (view.getId() == R.id.generate_order_new_sumbmit) {
            Logger.error(this, "########onClick###########");
            boolean valid = validateInputs();
            if (valid) {
                // The collected values go to the listener first, and then bottomClickListener gets
                // the same click.
                orderActionListener.submitOrder(game, face, store, null, null, null, autoOrderPara);
                bottomClickListener.onClick(view);
            } else {
                // Example: a phone item with a 10-digit number gives its prop name followed by the
                // 11-digit message; any empty field gives its prop name followed by the "can not
                // be empty" text.
                if (validationError != null) {
                    ToastUtil.showToast(currentPara.getProp_name() + validationError);
                } else {
                    ToastUtil.showToast(currentPara.getProp_name() + emptyHint);
                }
            }
        } else if (view.getId() == R.id.generate_order_condition) {
            // The current selection is pushed before leaving the page. The continuous platform
            // charge opens page 5, and any other gtid or a null gtid opens page 3.
            orderActionListener.submitOrder(game, face, store, null, null, null, autoOrderPara);

            if (gtid != null && gtid.getState() == Gtid.OUR_PLATEFORM_CHARGE_CONTINUOUS) {
                orderFlowListener.onPageChange(5);
            } else
                orderFlowListener.onPageChange(3);

        }
    }

    // Verify if the current input is illegal
    private boolean validateInputs() {

        validationError = null;

        // Items are checked in list order, and the first failing item ends the check.
        for (AutoOrderPara para : (java.util.List<AutoOrderPara>) proxyAdapter.getItems()) {

            currentPara = para;

            // Null items and items without an element type are not checked and never block
            // submission.
            if (para == null || ValidationUtil.isEmpty(para.getElement_type())) {
                continue;
            }

            String code = para.getProp_code();
            // Only the types below are checked. Any other prop code passes without being copied.
            switch (EditInPutType.getState(code)) {
                case EditInPutType.GAMEGROUP:

                    // A game group needs both a full name and a group name; its account, group and
                    // server fields are then copied together.
                    if (ValidationUtil.isEmpty(para.getGroupFullName())) {
                        return false;
                    }

                    Logger.error(this, "groupName:" + para.getGroupname());

                    if (ValidationUtil.isEmpty(para.getGroupname())) {
                        return false;
                    }

                    autoOrderPara.setGameAccount(para.getGameAccount());
                    autoOrderPara.setGroupname(para.getGroupname());
                    autoOrderPara.setGroupid(para.getGroupid());
                    autoOrderPara.setServername(para.getServername());
                    autoOrderPara.setServerid(para.getServerid());
                    Logger.error(this, "groupName:" + autoOrderPara.getGroupname());
                    break;

                case EditInPutType.GAMEACCOUNT:

                    if (ValidationUtil.isEmpty(para.getGameAccount())) {
                        return false;
                    } else {
                        autoOrderPara.setGameAccount(para.getGameAccount());
                    }
                    break;

                case EditInPutType.BUYERPASSWORD:

                    if (ValidationUtil.isEmpty(para.getGamePassword())) {
                        return false;
                    } else {
                        autoOrderPara.setGamePassword(para.getGamePassword());
                    }
                    break;

                case EditInPutType.ROLENAME:

                    if (ValidationUtil.isEmpty(para.getRolename())) {
                        return false;
                    } else {
                        autoOrderPara.setRolename(para.getRolename());
                    }
                    break;

                case EditInPutType.PHONE:

                    if (ValidationUtil.isEmpty(para.getMobileNumber())) {
                        return false;
                    } else {
                        // 手机号必须号11位
                        if (para.getMobileNumber().length() != 11) {
                            // Setting validationError here makes onClick show the length message
                            // instead of the empty-field hint.
                            validationError = getString(R.string.toast_length11);
                            return false;
                        }
                        autoOrderPara.setMobileNumber(para.getMobileNumber());
                    }
                    break;

                case EditInPutType.QQ:

                    if (ValidationUtil.isEmpty(para.getQqNumber())) {
                        return false;
                    } else {
                        autoOrderPara.setQqNumber(para.getQqNumber());
                    }
                    break;
            }
        }

        // An empty list also passes. Fields copied in an earlier pass are never cleared, so they
        // remain in autoOrderPara.
        return true;
    }

    @Override
    public void onAmountChanged(View view, int amount) {

        Logger.error(this, "###############onAmountChange####################");
        // The face carries the new count, and buyAmount keeps it for a later face change through
        // onActivityResult.
        face.setNumber(amount);

        buyAmount = amount;
        // Example: price 2.5 and amount 4 show 10.00.
        totalPriceView.setText("" + DecimalUtils.format2(DecimalUtils.multiply2(face.getPrice(), amount)));
        // Only the face and autoOrderPara are passed here; game and store go as null.
        orderActionListener.submitOrder(null, face, null, null, null, null, autoOrderPara);
    }

    @Override
    public void showLoading() {

        super.showLoading();

        // On success the fetched props replace the adapter items and the page opens; otherwise it
        // closes and the response goes to ClientResponseValidate.
        OnTaskCallBackListener<ChildResponse<AutoOrderParaList>> listener = new OnTaskCallBackListener<ChildResponse<AutoOrderParaList>>() {
            @Override
            public void taskCallBack(ChildResponse<AutoOrderParaList> childResponse) {

                if (ClientResponseValidate.isSuccess(childResponse)) {
                    Logger.error(this, "size:" + childResponse.getData().getProps().size());
                    proxyAdapter.setItems(childResponse.getData().getProps());
                    proxyAdapter.refreshItems();
                    onOpen();
                } else {
                    onClose();
                    ClientResponseValidate.validate(childResponse);
                }
            }
        };

        // 获取自动下单信息
        MsgService.send(new Msg(), new GameProsTask(game, gtid, listener));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and they must carry an intent with a "bundle" extra.
        if (resultCode == Activity.RESULT_OK) {

            Bundle b = data.getBundleExtra("bundle");
            // Every OK result goes to the adapter first, whatever the request code.
            proxyAdapter.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 1) {

            } else if (requestCode == 2) {
                // A face picked on another page replaces the current one, and the total uses the
                // kept buyAmount, e.g. price 3 and amount 2 give 6.00.
                face = (Face) b.getSerializable("face");
                totalPriceView.setText("" + DecimalUtils.format2(DecimalUtils.multiply2(face.getPrice(), buyAmount)));
            }
        }
    }
}
