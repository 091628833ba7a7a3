/*
 * Lists stores for the current order through a StoreAdapter and reloads that adapter on every
 * showLoading, including retries.
 */
package com.privoto.android.seeo.ui.account.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.adapter.charge.StoreAdapter;
import com.privoto.android.seeo.ui.widget.DividerDecoration;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;

public class ChargeDiscountFragment extends OrderBaseFragment {
    private RecyclerView    discountList;
    private LinearLayout    emptyView;

    private StoreAdapter    discountAdapter;

    public static ChargeDiscountFragment newInstance(Bundle bundle) {
        ChargeDiscountFragment chargeDiscountFragment = new ChargeDiscountFragment();
        chargeDiscountFragment.setArguments(bundle);
        return chargeDiscountFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An existing contentView is reused and only regains list focus.
        if (contentView == null) {
            contentView = wrapWithLoading(inflater.inflate(R.layout.fragment_generate_order_bottom_discount, null), true);
        } else {
            initialized = true;
            discountList.requestFocus();
        }
        return contentView;
    }

    @Override
    protected void bindViews(final View parentView) {
        super.bindViews(parentView);
        discountList = findView(parentView, R.id.game_charge_more_discount_listview);
        emptyView = findView(parentView, R.id.generate_order_bottom_discount_empty);
    }

    @Override
    protected void initData(final View parentView) {
        super.initData(parentView);
        // Rows are separated by a DividerDecoration built with the value 1.
        discountList.addItemDecoration(new DividerDecoration(getActivity(), 1));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        discountList.setLayoutManager(linearLayoutManager);
        // The adapter receives the game, the activity-backed order and page listeners, this
        // fragment and emptyView.
        discountAdapter = new StoreAdapter(getActivity(), R.layout.charge_more_discount_item, game, new RefreshHelper(), orderActionListener, orderFlowListener, ChargeDiscountFragment.this, emptyView);
        discountList.setAdapter(discountAdapter);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Relies on initData having created discountAdapter, because the base createLoadingLayout
        // calls initData before showLoading.
        discountAdapter.refresh();
        discountList.requestFocus();
    }
}
