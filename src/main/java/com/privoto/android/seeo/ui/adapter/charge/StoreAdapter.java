/*
 * Shows the stores for one game in a RecyclerView, each with a logo, a name and first-charge and
 * continuous-charge discounts. refresh sends a StoreListTask for the game's id through MsgService,
 * and the answer comes back to taskCallBack, since this adapter is the task's callback. On success
 * the items are replaced, the empty view is toggled and innerDialogPlug.onOpen is called. On
 * failure ClientResponseValidate handles the response and onClose is called. Tapping a row submits
 * an order carrying only that store, then asks switchListener to change to page 1.
 */
package com.privoto.android.seeo.ui.adapter.charge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.OrderTask;
import com.privoto.android.seeo.listener.PageChangeListener;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.Store;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.store.StoreListTask;
import com.privoto.android.seeo.ui.adapter.BaseRecyclerAdapter;
import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.tools.SpanUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.message.core.MessageCallback;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.pulltorefresh.RefreshHelper;

public class StoreAdapter extends BaseRecyclerAdapter implements View.OnClickListener, OnTaskCallBackListener<ChildResponse<Store>> {

    private Context context;
    private String discountUnit;
    /**
     * It receives submitOrder calls in which the store is the only non-null argument.
     */
    private OrderTask storeClickListener;
    private Game game;
    private String firstChargeText;
    private String continuousChargeText;
    private PageChangeListener switchListener;
    private MessageCallback innerDialogPlug;
    /**
     * Shown when a successful response has no stores and made invisible otherwise.
     */
    private LinearLayout emptyView;

    public StoreAdapter(Context context, int layoutId, Game game, RefreshHelper refresh, OrderTask storeClickListener, PageChangeListener switchListener, MessageCallback innerDialogPlug, LinearLayout emptyView) {
        super(layoutId, refresh, false);
        this.context = context;
        firstChargeText = context.getString(R.string.first_charge_enjoy);
        continuousChargeText = context.getString(R.string.continnuous_charge_enjoy);
        discountUnit = context.getString(R.string.zhe);
        this.game = game;
        this.storeClickListener = storeClickListener;
        this.switchListener = switchListener;
        this.innerDialogPlug = innerDialogPlug;
        this.emptyView = emptyView;
    }

    @Override
    protected BaseViewHolder newViewHolder(View view) {
        return createStoreViewHolder(view);
    }

    protected StoreViewHolder createStoreViewHolder(View view) {
        StoreViewHolder viewHolder = new StoreViewHolder(view);
        viewHolder.logoView = (ImageView) view.findViewById(R.id.charge_more_discount_img);
        viewHolder.storeNameView = (TextView) view.findViewById(R.id.charge_more_discount_store_name);
        viewHolder.firstChargeView = (TextView) view.findViewById(R.id.charge_more_discount_first_charge_discount);
        viewHolder.continuousChargeView = (TextView) view.findViewById(R.id.charge_more_discount_continuous_charge_discount);
        // Storing the holder as the row's tag lets onClick find the bound position, and every row
        // shares this adapter as its listener.
        view.setOnClickListener(this);
        view.setTag(viewHolder);

        // The background drawable is set once, when the holder is created, not on each bind.
        viewHolder.itemView.setBackgroundResource(R.drawable.recycler_view_item_background);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindData((StoreViewHolder) vh, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder vh, int position) {
        bindData((StoreViewHolder) vh, position);
    }

    public void bindData(StoreViewHolder viewHolder, int position) {
        // The base binding runs first; onClick later reads holder.position, a field of
        // BaseViewHolder.
        super.onBindViewHolder(viewHolder, position);

        Store store = (Store)getItem(position);
        Logger.error(this, "###########onBindViewHolder##########" + store);
        // A null item leaves the row as it was. If formatting throws, the error is printed and any
        // field after the failing one keeps its old text.
        if (store!=null){
            try {
                viewHolder.storeNameView.setText(store.getStoreName());
                ImageLoader.getInstance().displayImage(store.getLogoImgUrl(), viewHolder.logoView, BaseApplication.getDisplayImageOptions());
                // The sc value goes through multiplyStr with factor 1.0 and format2, then gets the
                // unit text, and SpanUtil styles the whole string in the primary color.
                viewHolder.firstChargeView.setText(SpanUtil.setLinkSpan(firstChargeText+" "+DecimalUtils.format2(DecimalUtils.multiplyStr(store.getSc(), 1.0))+discountUnit, R.color.colorPrimary, null));
                viewHolder.continuousChargeView.setText(SpanUtil.setLinkSpan(continuousChargeText+" "+DecimalUtils.format2(DecimalUtils.multiplyStr(store.getScd(), 1.0))+discountUnit, R.color.colorPrimary, null));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void nextPage() {
        /**
         * 不需要分页。
         */
    }

    @Override
    public void refresh() {
        // The base refresh runs before the request is sent, and the result arrives later through
        // taskCallBack.
        super.refresh();
        MsgService.send(new Msg(), new StoreListTask(game.getId(), this));
    }

    @Override
    public void taskCallBack(ChildResponse<Store> result) {
        if (ClientResponseValidate.isSuccess(result)) {
            // Visibility follows only the size of the returned list; INVISIBLE still keeps the
            // view's layout space.
            if (result.getListData().size()==0){
                Logger.error(this, "############1111#############");
                emptyView.setVisibility(View.VISIBLE);
            }else{
                Logger.error(this, "############2222#############");
                emptyView.setVisibility(View.INVISIBLE);
            }
            // The old items are replaced wholesale, then every row is rebound.
            setItems(result.getListData());
            notifyDataSetChanged();
            Logger.error(this, "############2222#############" + getItems().size());
            // onOpen is called only after a successful load, and onClose only on failure.
            innerDialogPlug.onOpen();
        } else {
            ClientResponseValidate.validate(result);
            innerDialogPlug.onClose();
        }
    }

    @Override
    public void onClick(View view) {
        StoreViewHolder holder = (StoreViewHolder)view.getTag();
        // The holder's position picks the store; the other six arguments are passed as null.
        storeClickListener.submitOrder(null, null, (Store)getItem(holder.position), null, null, null, null);
        Logger.error(this, "discount:" + ((Store)getItem(holder.position)).getUserId());
        // The page switch runs only after submitOrder has returned.
        switchListener.onPageChange(1);
    }

}
