/*
 * Shows the list of Face items for the current order and reports the chosen one. Arguments and the
 * shared bottom-bar views come from OrderBaseFragment. Each showLoading fires a FetchAttachTask
 * after a 200 ms delay, and its reply in taskCallBack refills the FaceAdapter. When goods is null,
 * a selection goes to the host activity through submitOrder plus a page change. When goods is set,
 * the selection is returned as the activity result instead.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.Hook;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.goods.FetchAttachTask;
import com.privoto.android.seeo.ui.adapter.charge.FaceAdapter;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

public class ChargeAttachFragment extends OrderBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Hook, OnTaskCallBackListener<ChildResponse<Face>> {
    private RecyclerView    attachList;
    private TextView        attachTitleView;
    private FaceAdapter attachAdapter;

    public static ChargeAttachFragment newInstance(Bundle bundle) {
        ChargeAttachFragment fragment = new ChargeAttachFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An existing contentView is reused: initialized is set and the list only regains focus,
        // with no new inflation.
        if (contentView == null) {
            contentView = wrapWithLoading(inflater.inflate(R.layout.fragment_generate_order_bottom_attach, null), true);
        } else {
            initialized = true;
            attachList.requestFocus();
        }
        return contentView;
    }

    @Override
    protected void bindViews(final View parentView) {
        // super first finds the shared bottom-bar views in the host activity.
        super.bindViews(parentView);
        attachList = findView(parentView, R.id.attach_list_view);
        attachTitleView = findView(parentView, R.id.generate_order_bottom_attach_title);
        attachList.requestFocus();
    }

    @Override
    protected void initData(final View parentView) {
        super.initData(parentView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        attachList.setHasFixedSize(true);
        attachList.setNestedScrollingEnabled(false);
        attachList.setLayoutManager(linearLayoutManager);
        Logger.error(this, "face:" + face);
        // This fragment is passed as both click and item listener, so taps arrive in onClick or
        // onItemClick; the current face is handed to the adapter too.
        attachAdapter = new FaceAdapter(R.layout.charge_attach_item, game, this, this, face);
        attachList.setAdapter(attachAdapter);
        // Status 5 hides the inline title.
        if (status == 5) {
            attachTitleView.setVisibility(View.GONE);
        }
        // Only when goods is set does this fragment set up its own action bar and title, and then
        // it hides the inline title; without goods the bottom tip is hidden.
        if (goods == null) {
            setBottomTipVisibility(View.GONE);
        } else {
            setupActionBar();
            setTitle(getString(R.string.please_select_attach));
            attachTitleView.setVisibility(View.GONE);
        }
        // A gtid whose state is OUR_PLATEFORM_CHARGE hides the bottom tip as well.
        if (gtid != null && gtid.getState() == Gtid.OUR_PLATEFORM_CHARGE) {
            setBottomTipVisibility(View.GONE);
        }
        // With no face chosen, the shared total reads "0.0"; totalPriceView is null when the
        // activity lacks that view.
        if (face == null && totalPriceView != null) {
            totalPriceView.setText("0.0");
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Example: any non-null goods forces gtid to Gtid.ios_charge before the fetch, replacing
        // the value read from the arguments.
        if (goods != null) {
            gtid = Gtid.ios_charge;
        }
        // The fetch is posted on the list view with a 200 ms delay, so it runs on the UI thread;
        // the list is made visible immediately.
        attachList.postDelayed(new Runnable() {

            @Override
            public void run() {
                Msg msg = new Msg();
                // Every order field read in initData goes to the task, and this fragment receives
                // the reply in taskCallBack.
                FetchAttachTask fetchAttachTask = new FetchAttachTask(game, store, carrieroperator, gtid, gameUser, goods, ChargeAttachFragment.this);
                MsgService.send(msg, fetchAttachTask);
            }
        }, 200);
        attachList.setVisibility(View.VISIBLE);
    }

    @Override
    public void taskCallBack(ChildResponse<Face> childResponse) {
        // On success the adapter's items are replaced, not appended, before onOpen runs; otherwise
        // onClose is called and the old items stay.
        if (ClientResponseValidate.isSuccess(childResponse)) {
            attachAdapter.clear();
            attachAdapter.setItems(childResponse.getListData());
            attachAdapter.notifyDataSetChanged();
            onOpen();
        } else {
            onClose();
        }
        attachList.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // super pages to -1 for the discount tip, and this method then also opens the instruction
        // page.
        super.onClick(v);
        if (v.getId() == R.id.generate_order_to_enjoy_new_discount) {
            NormalWebViewActivity.open(getActivity(), "http://m.store.example/app/1.0/instruction/" + store.getUserId() + ".htm");
            return;
        } else {
            // Any other view is taken to be an adapter row that carries its Face as its tag.
            Face face = (Face) v.getTag();
            // A buy limit of 0 becomes 999 on that Face object before it is submitted or returned.
            if (face.getBuylimit() == 0) {
                face.setBuylimit(999);
            }
            int position = face.getPosition();
            attachAdapter.setSelectedPosition(position);
            Logger.error(this, "price:" + face.getPrice());
            // Example: with goods null, status 5 gives page 6; otherwise a non-null store gives 2
            // and no store gives 4.
            if (goods == null) {
                orderActionListener.submitOrder(null, face, null, null, null, null, null);
                if (status == 5) {
                    orderFlowListener.onPageChange(6);
                } else if (store != null) {
                    orderFlowListener.onPageChange(2);
                } else {
                    orderFlowListener.onPageChange(4);
                }
            } else {
                // With goods set, the face goes back to the caller in a Bundle stored under
                // "bundle" with key "face", and the activity finishes.
                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putSerializable("face", face);
                intent.putExtra("bundle", args);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike onClick, this path leaves the buy limit unchanged and picks the page by gtid:
        // status 5 gives 6, our_plateform_charge gives 2, android_charge gives 4, and any other
        // gtid changes no page.
        attachAdapter.setSelectedPosition(position);
        if (goods == null) {
            orderActionListener.submitOrder(null, (Face) attachAdapter.getItem(position), null, null, null, null, null);
            if (status == 5) {
                orderFlowListener.onPageChange(6);
            } else if (gtid == Gtid.our_plateform_charge) {
                orderFlowListener.onPageChange(2);
            } else if (gtid == Gtid.android_charge) {
                orderFlowListener.onPageChange(4);
            }
        } else {
            Intent intent = new Intent();
            Bundle args = new Bundle();
            args.putSerializable("face", (Face) attachAdapter.getItem(position));
            intent.putExtra("bundle", args);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

}
