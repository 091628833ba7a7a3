/*
 * Builds the rows of an order form in a RecyclerView from a list of AutoOrderPara items, showing
 * each one as a text field, a selector, an amount counter, a plain value or a gray spacer.
 * getItemViewType sorts each item into a type code and stores that code on the item; bindItem
 * shows the matching views and prefills them from the game user, the face and the account. Tapping
 * a group or face-value row saves that row's position and opens a picker fragment for a result.
 * onActivityResult writes the picked values into the item at the saved position and rebinds that
 * row. Spacer rows record the row above them so its divider is hidden, and refreshItems rebinds
 * those rows later.
 */
package com.privoto.android.seeo.ui.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.DistrictServiceItem;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.enums.EditInPutType;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.privoto.android.seeo.ui.account.order.ChargeAttachFragment;
import com.privoto.android.seeo.ui.account.order.DistrictSelectFragment;
import com.privoto.android.seeo.ui.widget.InputTextWatcher;
import com.privoto.android.seeo.ui.adapter.BaseRecyclerAdapter;
import com.privoto.android.seeo.ui.adapter.BaseViewHolder;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.widget.AmountView;
import com.valsavel.salvage.widget.pulltorefresh.RefreshInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The adapter is its own row click listener and its own result listener, so onClick and
 * onActivityResult share the position and face fields below.
 */
public class OrderAdapter extends BaseRecyclerAdapter implements
        PreferenceManager.OnActivityResultListener, View.OnClickListener {

    /**
     * 隐藏底部分割线的位置
     */
    private Map<Integer, String> hiddenDividers = new HashMap<Integer, String>();
    private BaseLoadingFragment                 fragment;
    private Face                                face;
    private String                              account;
    private GameUser                            gameUser;
    private Gtid                                gtid;
    /**
     * Position of the row last clicked. onActivityResult updates the item at this position, so
     * onClick must run before a result arrives.
     */
    private int                                 position;
    private AutoOrderPara currentPara;
    private AmountView.OnAmountChangeListener     amountChangeListener;
    private Game                                game;
    private Goods                               goods;
    private RecyclerView recyclerView;

    /**
     * 输入管理对象
     */
    private InputMethodManager inputMethodManager;

    /**
     * Both bind overloads cast to OrderItemHolder, which holds because newViewHolder always builds
     * holders through buildViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 final int position) {
        bindItem((OrderItemHolder) viewHolder, position);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder,
                                 final int position) {
        bindItem((OrderItemHolder) baseViewHolder, position);
    }

    @Override
    protected BaseViewHolder newViewHolder(View itemView) {
        return buildViewHolder(itemView);
    }

    public OrderAdapter(BaseLoadingFragment fragment, int resource, Face face, String account, Game game,
                        GameUser gameUser, Gtid gtid, Goods goods, AmountView.OnAmountChangeListener amountChangeListener, RecyclerView recyclerView) {
        super(resource, new RefreshInfo(), false);
        this.fragment = fragment;
        this.face = face;
        this.account = account;
        this.gameUser = gameUser;
        this.gtid = gtid;
        this.amountChangeListener = amountChangeListener;
        this.game = game;
        this.goods = goods;
        inputMethodManager = (InputMethodManager) SalvageApplication
                .getAppContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        this.recyclerView = recyclerView;

    }

    /**
     * Looks up each row view once, so later binds reuse the stored references instead of searching
     * the layout.
     */
    protected OrderItemHolder buildViewHolder(View view) {
        OrderItemHolder holder = new OrderItemHolder(view);
        holder.nameText = (TextView) view
                .findViewById(R.id.generate_order_bottom_proxy_buy_item_name);
        holder.amountView = (AmountView) view
                .findViewById(R.id.generate_order_bottom_proxy_buy_item_name_amount);
        holder.inputEdit = (EditText) view
                .findViewById(R.id.generate_order_bottom_proxy_buy_item_name_input);
        holder.valueText = (TextView) view
                .findViewById(R.id.generate_order_bottom_proxy_buy_item_name_text);
        holder.selectText = (TextView) view
                .findViewById(R.id.generate_order_bottom_proxy_buy_item_select);
        holder.parentLayout = (RelativeLayout) view
                .findViewById(R.id.generate_order_bottom_proxy_buy_item_parent);
        holder.divider = view
                .findViewById(R.id.line_horizontal);
        return holder;
    }

    /**
     * Rules: a missing item or an empty element_type gives 4 (spacer); txtinput gives 3 for the
     * buy count and 0 otherwise; select gives 1; a non-empty item_type gives 2. For example, an
     * element_type of "select" returns 1. Any other element_type with an empty item_type returns
     * the type the item already holds. The code is written onto the item, except for a null item,
     * where a throwaway item is used.
     */
    @Override
    public int getItemViewType(int position) {
        AutoOrderPara faceProp = (AutoOrderPara) getItem(position);
        if (faceProp == null
                || ValidationUtil.isEmpty(faceProp.getElement_type())) {
            faceProp = new AutoOrderPara();
            faceProp.setType(4);
        } else {
            if ("txtinput".equals(faceProp.getElement_type())) {
                // The buy count under txtinput is shown with the amount view instead of a text field.
                if (EditInPutType.getState(faceProp
                        .getProp_code()) == EditInPutType.BUYNUM) {
                    faceProp.setType(3);
                } else {
                    faceProp.setType(0);
                }
            } else if ("select".equals(faceProp.getElement_type())) {
                faceProp.setType(1);
            } else if (!ValidationUtil.isEmpty(faceProp.getItem_type())) {
                faceProp.setType(2);
            }
        }
        return faceProp.getType();
    }

    /**
     * Every failure during binding is caught and printed, so an exception (for example a null face
     * on a buy count or carrier row) leaves the row partly bound instead of crashing the list.
     */
    public void bindItem(final OrderItemHolder holder, final int position) {
        try {
            final AutoOrderPara data = (AutoOrderPara) getItem(position);
            if (data != null && getItemViewType(position) != 4) {
                // Holders are recycled, so the divider is first made visible and only then hidden
                // again if this position was recorded by a spacer row.
                holder.divider.setVisibility(View.VISIBLE);
                if (hiddenDividers.containsKey(position)) {
                    Logger.debug(this, "###########position###############" + position);
                    holder.divider.setVisibility(View.GONE);
                }
                holder.itemView.setMinimumHeight((int) SalvageApplication.getAppContext().getResources().getDimension(R.dimen.length_px_80));
                holder.parentLayout.setVisibility(View.VISIBLE);
                holder.itemView
                        .setBackgroundColor(SalvageApplication
                                .getAppContext().getResources()
                                .getColor(R.color.white));
                Logger.debug(this, "######onBindViewHolder######"+position);
                // Stores the adapter position on the item; onClick reads it back from the view tag
                // to know which row to update later.
                data.setPosition(position);
                holder.nameText.setText(data.getProp_name());
                holder.inputEdit.setEnabled(true);
                // Prefilling from the game user happens only when its group name is non-empty.
                // fillFromGameUser writes only into empty fields, so text the user has already
                // typed survives a rebind.
                if (gameUser != null
                        && !ValidationUtil.isEmpty(gameUser
                        .getGroupname())) {
                    fillFromGameUser(holder.inputEdit, holder.valueText,
                            holder.selectText, data);
                }
                if (getItemViewType(position) == 0) {
                    holder.amountView.setVisibility(View.GONE);
                    holder.valueText.setVisibility(View.GONE);
                    holder.inputEdit.setVisibility(View.VISIBLE);
                    holder.selectText.setVisibility(View.GONE);
                    holder.inputEdit.setTag(data);
                    // Phone and QQ take digits only, and the phone is also capped at 11
                    // characters.
                    if (EditInPutType.getState(data.getProp_code()) == EditInPutType.PHONE
                            || EditInPutType.getState(data
                            .getProp_code()) == EditInPutType.QQ) {
                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (EditInPutType.getState(data
                            .getProp_code()) == EditInPutType.BUYERPASSWORD) {
                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else if (EditInPutType.getState(data
                            .getProp_code()) == EditInPutType.ROLENAME) {
                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else {
                        holder.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    if (EditInPutType.getState(data.getProp_code()) == EditInPutType.PHONE) {
                        holder.inputEdit
                                .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                        11)});
                    } else {
                        // Clearing the filters removes the 11-character limit a recycled phone row
                        // may have left on this EditText.
                        holder.inputEdit.setFilters(new InputFilter[0]);
                    }
                    holder.inputEdit
                            .addTextChangedListener(new InputTextWatcher(
                                    holder.inputEdit));
                    holder.inputEdit.setHint(data.getProp_desc());
                } else if (getItemViewType(position) == 3) {
                    holder.inputEdit.setVisibility(View.GONE);
                    holder.valueText.setVisibility(View.GONE);
                    holder.selectText.setVisibility(View.GONE);
                    holder.amountView.setVisibility(View.VISIBLE);
                    // Relies on a non-null face; the buy limit from face sets the upper bound of
                    // the counter.
                    holder.amountView.setMaxAmount(face.getBuylimit());
                    holder.amountView
                            .setOnAmountChangeListener(amountChangeListener);
                } else if (getItemViewType(position) == 2) {
                    holder.inputEdit.setVisibility(View.GONE);
                    holder.amountView.setVisibility(View.GONE);
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.selectText.setVisibility(View.GONE);
                } else if (getItemViewType(position) == 1) {
                    holder.selectText.setVisibility(View.VISIBLE);
                    holder.selectText.setHint(data.getProp_desc());
                    holder.amountView.setVisibility(View.GONE);
                    holder.valueText.setVisibility(View.GONE);
                    holder.inputEdit.setVisibility(View.GONE);
                    // The selector shows the value saved on the item by fillFromGameUser or
                    // onActivityResult; an empty value leaves the hint from prop_desc visible.
                    if (EditInPutType.getState(data.getProp_code()) == EditInPutType.GAMEGROUP) {
                        if (!ValidationUtil.isEmpty(data
                                .getGroupFullName())) {
                            holder.selectText.setText(data
                                    .getGroupFullName());
                        }
                    } else if (EditInPutType.getState(data.getProp_code()) == EditInPutType.FACEVALUE) {
                        if (!ValidationUtil.isEmpty(data.getFaceTitle())) {
                            holder.selectText.setText(data.getFaceTitle());
                        }
                    }
                }
                // The carrier row shows the carrier name and is locked. The account row shows the
                // account and is locked only when the account is non-empty.
                if (EditInPutType.getState(data.getProp_code()) == EditInPutType.CARRIER) {
                    holder.inputEdit.setText(face.getCarriername());
                    // Setting the text happens before disabling, so the field shows the carrier
                    // name but cannot be edited.
                    holder.inputEdit.setEnabled(false);
                } else if (EditInPutType
                        .getState(data.getProp_code()) == EditInPutType.GAMEACCOUNT) {
                    if (!ValidationUtil.isEmpty(account)) {
                        holder.inputEdit.setText(account);
                        holder.inputEdit.setEnabled(false);
                    }
                }

                // When a face is present, its title overrides the face title stored on the item.
                // The two match after onActivityResult, which replaces face and copies its title.
                if (EditInPutType.getState(data.getProp_code()) == EditInPutType.FACEVALUE && face != null) {
                    holder.selectText.setText(face.getTitle());
                }
                // Every content row gets the click listener and its item as a tag, even though
                // onClick only reacts to group and face-value rows.
                holder.itemView.setOnClickListener(this);
                holder.itemView.setTag(data);
            } else {
                // Spacer branch: the content layout is hidden and the row becomes a short gray
                // band. A spacer at position 5 records position 4, so that row's divider is
                // hidden. A spacer at position 0 or 1 records nothing, so the divider at position
                // 0 is never hidden this way.
                holder.parentLayout.setVisibility(View.GONE);
                holder.itemView
                        .setBackgroundColor(SalvageApplication
                                .getAppContext().getResources()
                                .getColor(R.color.gray_f4));
                holder.itemView.setMinimumHeight((int) SalvageApplication.getAppContext().getResources().getDimension(R.dimen.length_px_30));
                if (position >1 && !hiddenDividers.containsKey(position-1)) {
                    hiddenDividers.put(position-1, "111");
                    Logger.debug(this, "line hide:" + (position-1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies game user data into the row's views and into the item, but only when the target view
     * is empty. The CARRIER case writes the server name into valueText, not the carrier. GAMEGROUP
     * copies the group and server ids by passing a null district item to applyServer.
     */
    private void fillFromGameUser(EditText inputEdit, TextView valueText,
                                  TextView selectText, AutoOrderPara data) {
        switch (EditInPutType.getState(data.getProp_code())) {
            case EditInPutType.CARRIER:
                if (ValidationUtil.isTextViewEmpty(valueText)) {
                    valueText.setText(gameUser.getServername());
                    data.setServername(gameUser.getServername());
                }
                break;
            case EditInPutType.GAMEGROUP:
                if (ValidationUtil.isTextViewEmpty(selectText)) {
                    applyServer(data, null, -1, gameUser);
                    data.setGroupFullName(gameUser.getGroupname() + " "
                            + gameUser.getServername());
                    selectText.setText(gameUser.getGroupname() + " "
                            + gameUser.getServername());
                    Logger.debug(this, "###########区服#################"
                            + gameUser.getGroupname());
                }
                break;
            case EditInPutType.ROLENAME:
                if (ValidationUtil.isEditTextEmpty(inputEdit)) {
                    inputEdit.setText(gameUser.getRolename());
                    data.setRolename(gameUser.getRolename());
                }
                break;
            case EditInPutType.PHONE:
                if (ValidationUtil.isEditTextEmpty(inputEdit)) {
                    inputEdit.setText(gameUser.getBuyerphone());
                    data.setMobileNumber(gameUser.getBuyerphone());
                }
                break;
            case EditInPutType.QQ:
                if (ValidationUtil.isEditTextEmpty(inputEdit)) {
                    inputEdit.setText(gameUser.getBuyerqq());
                    data.setQqNumber(gameUser.getBuyerqq());
                }
                break;
        }
    }

    /**
     * Only group and face value rows react. Request codes 1 (DistrictSelectFragment) and 2
     * (ChargeAttachFragment) tell the results apart.
     */
    @Override
    public void onClick(View view) {
        // The tag must be the AutoOrderPara set in bindItem; its stored position is what
        // onActivityResult later uses.
        currentPara = (AutoOrderPara) view.getTag();
        position = currentPara.getPosition();
        if (EditInPutType.getState(currentPara.getProp_code()) == EditInPutType.GAMEGROUP) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("game", game);
            bundle.putSerializable("type", 1);
            bundle.putSerializable("face", face);
            // Request code 1 is matched in onActivityResult to the district branch.
            SimpleActivity.launchFragmentForResult(fragment,
                    DistrictSelectFragment.class.getName(), 1, bundle);
        } else if (EditInPutType.getState(currentPara.getProp_code()) == EditInPutType.FACEVALUE) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("game", game);
            bundle.putSerializable("goods", goods);
            bundle.putSerializable("face", face);
            Logger.debug(this, "#######goods#####" + goods);
            bundle.putSerializable("type", 1);
            // Request code 2 falls into the else branch of onActivityResult, so any request code
            // other than 1 is treated as a face result.
            SimpleActivity.launchFragmentForResult(fragment,
                    ChargeAttachFragment.class.getName(), 2, bundle);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the picked item from the "bundle" extra. data and its bundle must be non-null, or
        // this throws.
        if (requestCode == 1) {
            Bundle bundle = data.getBundleExtra("bundle");
            DistrictServiceItem districtServiceItem = (DistrictServiceItem) bundle
                    .getSerializable("district");
            int groupPosition = bundle.getInt("position", -1);
            ((AutoOrderPara) getItem(position))
                    .setGroupFullName(districtServiceItem.getGroupname() + " "
                            + districtServiceItem.getServername());
            applyServer((AutoOrderPara) getItem(position), districtServiceItem,
                    groupPosition, null);
            // Rebinding the row makes bindItem show the new group full name in the selector.
            notifyItemChanged(position);
        } else {
            Bundle bundle = data.getBundleExtra("bundle");
            // Replacing the face field affects every later bind (buy limit, carrier name, face
            // title) and the bundles built by later clicks.
            face = (Face) bundle.getSerializable("face");
            ((AutoOrderPara) getItem(position)).setFaceTitle(face.getTitle());
            notifyItemChanged(position);
        }
        // Always reports the result as handled, whichever request code arrived.
        return true;
    }

    /**
     * Copies group name, group id, server id and server name into the item, taken from the
     * district item when one is given and from the game user otherwise. A caller must pass at
     * least one of the two as non-null. groupPosition is not read.
     */
    private void applyServer(AutoOrderPara data,
                             DistrictServiceItem districtServiceItem, int groupPosition,
                             GameUser gameUser) {
        if (districtServiceItem != null) {
            data.setGroupname(districtServiceItem.getGroupname());
            data.setGroupid(districtServiceItem.getGroupid());
            data.setServerid(districtServiceItem.getServerid());
            data.setServername(districtServiceItem.getServername());
        } else {
            data.setGroupname(gameUser.getGroupname());
            data.setGroupid(gameUser.getGroupid());
            data.setServerid(gameUser.getServerid());
            data.setServername(gameUser.getServername());
        }
    }

    /**
     * The delayed pass rebinds the positions recorded in hiddenDividers. Spacer rows add those
     * entries only while binding, often after the row above was already drawn. The 200 ms delay
     * lets the full rebind run first.
     */
    public void refreshItems() {
        notifyDataSetChanged();
        // Posting through the RecyclerView runs the second pass on its UI thread queue after the
        // full rebind has been scheduled.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int pos : hiddenDividers.keySet()) {
                    notifyItemChanged(pos);
                }
            }
        }, 200);
    }
}
