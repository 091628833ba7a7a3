/*
 * Shows one Gift, read from the intent's "bundle" extra under the key "data1". initViews looks up
 * the text views. initData fills them from the gift: the minimum spend sits between two hint
 * strings, and the begin and end dates are joined with " ~ ". The state label is then chosen from
 * the gift's type. Only a type-0 gift keeps its submit button, which opens MainActivity on its
 * TAB_LOGIN tab. Any exception in initData is caught and dropped.
 */
package com.privoto.android.seeo.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Gift;
import com.valsavel.salvage.tools.TimeUtil;
import com.valsavel.salvage.tools.ViewUtil;

public class MyGiftDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView priceView;
    private TextView submitButton;
    private TextView giftNameView;
    private TextView idView;
    private TextView useConditionView;
    private TextView gameTypeView;
    private TextView storeView;
    private TextView gameRangeView;
    private TextView productTypeView;
    private TextView carrierView;
    private TextView dateView;
    private TextView stateView;
    private Gift gift;
    private String toLabel;
    private String usableHint;
    private String lowestSumHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_detail);

    }

    @Override
    protected void initViews() {
        submitButton = findView(R.id.my_gift_detail_submit);
        priceView = findView(R.id.my_gift_price);
        giftNameView = findView(R.id.my_gift_detail_gift_name_content);
        idView = findView(R.id.my_gift_detail_id_content);
        useConditionView = findView(R.id.my_gift_detail_use_condition_content);
        gameTypeView = findView(R.id.my_gift_detail_game_type_content);
        storeView = findView(R.id.my_gift_detail_store_content);
        gameRangeView = findView(R.id.my_gift_detail_game_range_content);
        productTypeView = findView(R.id.my_gift_detail_prduct_type_content);
        carrierView = findView(R.id.my_gift_detail_carrieroperator_content);
        dateView = findView(R.id.my_gift_date);
        stateView = findView(R.id.my_gift_detail_state);
    }

    @Override
    protected void initData() {
        // A missing bundle or gift throws here and is swallowed by the empty catch, so every field
        // after the failing step keeps its layout text.
        try {
            enableHomeAsUp();
            setTitle(getString(R.string.my_gift_detail));
            toLabel = getString(R.string.to);
            lowestSumHint = getString(R.string.gift_buy_lowest);
            usableHint = getString(R.string.gift_able_to_use);
            submitButton.setOnClickListener(this);
            Bundle bundle = getIntent().getBundleExtra("bundle");
            gift = (Gift) bundle.getSerializable("data1");
            // Concatenating "" makes the argument a String, so setText shows the value itself.
            priceView.setText(gift.getDenominationApp() + "");
            giftNameView.setText(gift.getHname());
            idView.setText(gift.getHid() + "");
            // The minimum spend sits between two resource strings, in the form lowestSumHint + sum
            // + usableHint, with no spaces added.
            useConditionView.setText(lowestSumHint + gift.getLowestSum() + usableHint);
            gameTypeView.setText(gift.getGametypename());
            storeView.setText(gift.getSelleridsName());
            gameRangeView.setText(gift.getGameName());
            productTypeView.setText(gift.getGtName());
            carrierView.setText(gift.getCarriersName());
            // Both dates go through formatDateChinese and are joined as "begin ~ end".
            String validity = TimeUtil.formatDateChinese(gift.getBeginDate()) +
                    " ~ " + TimeUtil.formatDateChinese(gift.getEndDate());
            dateView.setText(validity);
            // Any type other than 0 hides the submit button's parent and disables the button, so
            // only a type-0 gift can be submitted.
            if (gift.getType() != 0) {
                ViewUtil.getParentView(submitButton).setVisibility(View.GONE);
                submitButton.setEnabled(false);
            }
            // Type 0 reads can-used, 1 reads be-used and 2 reads out-of-date. Other types keep the
            // label's layout text, and type 4 hides the label entirely.
            switch (gift.getType()) {
                case 0: {
                    stateView.setText(R.string.can_used);
                    break;
                }
                case 1: {
                    stateView.setText(R.string.be_used);
                    break;
                }
                case 2: {
                    stateView.setText(R.string.gifted_out_date);
                }
            }
            if (gift.getType() == 4) {
                stateView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view given this listener, so every click opens
        // MainActivity on TAB_LOGIN.
        MainActivity.start(this, MainActivity.TAB_LOGIN);
    }
}
