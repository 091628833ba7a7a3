/*
 * Shows the chosen Face, a quantity picker and a new-account link for a buy order, and keeps the
 * shared total price in step with the quantity. Each quantity change updates the face, buyAmount
 * and the total, then re-submits the face to the host activity. A tap on the selection summary
 * submits the order and moves the flow to page 5 or 1.
 */
package com.privoto.android.seeo.ui.account.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.tools.SpanUtil;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.AmountView;

public class CreateBuyFragment extends OrderBaseFragment implements View.OnClickListener, AmountView.OnAmountChangeListener {
    private AmountView      amountView;
    private TextView        conditionView;
    private TextView        newAccountTipView;

    public static CreateBuyFragment newInstance(Bundle bundle) {
        CreateBuyFragment fragment = new CreateBuyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = setupViews(inflater.inflate(R.layout.fragment_generate_order_bottom_create_buy, null));
        } else {
            // On reuse only the base initData runs, reloading the arguments, and updatePriceText
            // restores the summary and total from buyAmount; this class's initData is not rerun.
            initialized = true;
            super.initData(contentView);
            updatePriceText(conditionView, totalPriceView);
        }
        contentView.requestFocus();
        return contentView;
    }

    @Override
    protected void bindViews(final View parentView) {
        super.bindViews(parentView);
        newAccountTipView = findView(parentView, R.id.create_new_account_tip);
        conditionView = findView(parentView, R.id.generate_order_condition);
        amountView = findView(parentView, R.id.generate_order_buy_count);
    }

    @Override
    protected void initData(final View parentView) {
        super.initData(parentView);
        String storeName;
        String preTip;
        // Continuous platform charges take the name from the game user's operator; all others take
        // it from store, which must then be non-null.
        if (gtid == Gtid.our_plateform_charge_continuous) {
            storeName = gameUser.getOperatorsname();
            preTip = getString(R.string.new_create_account_tip3);
        } else {
            storeName = store.getStoreName();
            preTip = getString(R.string.new_create_account_tip1);
        }
        conditionView.setText(getString(R.string.you_have_select) + face.getTitle());
        String tip = preTip + storeName + getString(R.string.new_create_account_tip2);
        // The link span runs from just after the first 入 to the first "(". If either is missing,
        // indexOf gives -1; for example, a missing 入 makes start 0.
        int start = tip.indexOf("入");
        start++;
        int end = tip.indexOf("(");
        newAccountTipView.setText(SpanUtil.setLinkSpanWithRangeLast(tip, R.color.colorPrimary, null, start, end));
        conditionView.setOnClickListener(this);
        // The picker cannot go above the face's buy limit.
        amountView.setMaxAmount(face.getBuylimit());
        amountView.setOnAmountChangeListener(this);
        showBottomTip(getString(R.string.plateform_money_use_tutorial));
        // Example: a limit of 0 sets the face number to 0 and shows a total of "0"; otherwise the
        // total starts at one unit price.
        if (face.getBuylimit() == 0) {
            face.setNumber(0);
            totalPriceView.setText("0");
        } else {
            totalPriceView.setText(DecimalUtils.format2(face.getPrice()) + "");
        }
    }

    @Override
    public void onClick(View v) {
        Logger.error(this, "###########onClick#################");
        // Every click submits game, face and store first, whichever view was tapped.
        orderActionListener.submitOrder(game, face, store, null, null, null, null);
        if (v.getId() == R.id.generate_order_condition) {
            Logger.error(this, "###########onClick 2222#################");
            // Status 6 goes to page 5, and any other status goes to page 1.
            if (status == 6) {
                orderFlowListener.onPageChange(5);
            } else {
                orderFlowListener.onPageChange(1);
            }
        }
        // This override does not call super, so the discount tip opens the instruction page here
        // and no change to page -1 happens. It uses the store's user id when a store exists, else
        // the game user's seller id, and ignores any error.
        if (v.getId() == R.id.generate_order_to_enjoy_new_discount) {
            try {
                if (store != null) {
                    Logger.error(this, "");
                    NormalWebViewActivity.open(getActivity(), "http://m.store.example/app/1.0/instruction/" + store.getUserId() + ".htm");
                } else if (gameUser != null) {
                    Logger.error(this, gameUser.getSellerId() + "");
                    NormalWebViewActivity.open(getActivity(), "http://m.store.example/app/1.0/instruction/" + gameUser.getSellerId() + ".htm");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAmountChanged(View view, int amount) {
        // Example: amount 3 at price 2.5 shows the format2 form of 7.5, and the face carries
        // number 3 in the re-submitted order.
        face.setNumber(amount);
        buyAmount = amount;
        totalPriceView.setText("" + DecimalUtils.format2(DecimalUtils.multiply2(amount, face.getPrice())));
        orderActionListener.submitOrder(null, face, null, null, null, null, null);
    }

}
