/*
 * Base for the order-flow fragments. It reads the order context from arguments or the activity
 * intent, finds the bottom-bar views in the host activity, and casts the activity to the order and
 * page listeners that subclasses call. createLoadingLayout wraps a subclass's content in a loading
 * overlay and then runs bindViews, initData and showLoading in that order. Subclass overrides can
 * therefore rely on bound views and read fields before the first load. The bottom tip is shown or
 * hidden based on gtid, gameUser and the concrete subclass.
 */
package com.privoto.android.seeo.ui.account.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.OrderTask;
import com.privoto.android.seeo.listener.PageChangeListener;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.Store;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.ui.account.BaseLoadingFragment;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;

public class OrderBaseFragment extends BaseLoadingFragment implements View.OnClickListener {
    /**
     * Read from the args key "status"; subclasses branch on values such as 5 and 6.
     */
    protected int                     status;
    protected Game                    game;
    protected Goods                   goods;
    protected Store                   store;
    protected Face                    face;
    protected AutoOrderPara           autoOrderPara;
    protected Carrieroperator         carrieroperator;
    protected GameUser                gameUser;
    protected Bundle                  args;
    protected TextView                discountTipView;
    protected TextView                totalPriceView;
    protected Button                  submitButton;
    /**
     * Set to the host activity in initData; stays null if the cast fails.
     */
    protected OrderTask    orderActionListener;
    protected PageChangeListener      orderFlowListener;
    protected View.OnClickListener    bottomClickListener;
    /**
     * Quantity used for the total price; starts at 1, and CreateBuyFragment updates it.
     */
    protected int                     buyAmount   = 1;
    /**
     * Parsed from the args string "gtid"; stays null when that key is absent.
     */
    protected Gtid                    gtid;

    @Override
    protected void bindViews(View contentView) {
        // Looked up in the activity rather than this fragment's layout, so these views belong to
        // the host's bottom bar and may be null.
        discountTipView = (TextView) getActivity().findViewById(R.id.generate_order_to_enjoy_new_discount);
        totalPriceView = (TextView) getActivity().findViewById(R.id.generate_order_total_price);
        submitButton = (Button) getActivity().findViewById(R.id.generate_order_new_sumbmit);
        // The activity must implement View.OnClickListener, or this cast throws
        // ClassCastException.
        bottomClickListener = (View.OnClickListener) getActivity();
        Logger.error(this, "########initView#########");
    }

    @Override
    protected void initData(final View parent) {
        // Arguments take priority; without them the intent's "bundle" extra is used, and it must
        // be non-null or the reads below throw.
        if (getArguments() == null) {
            args = getActivity().getIntent().getBundleExtra("bundle");
        } else {
            args = getArguments();
        }
        game = (Game) args.getSerializable("game");
        store = (Store) args.getSerializable("store");
        face = (Face) args.getSerializable("face");
        carrieroperator = (Carrieroperator) args.getSerializable("carrieroperator");
        Logger.error(this, "carrieroperator:"+carrieroperator);
        gameUser = (GameUser) args.getSerializable("gameUser");
        goods = (Goods) args.getSerializable("goods");
        // getInt yields 0 when "status" is missing.
        status = args.getInt("status");
        String gtidString = args.getString("gtid");
        Logger.error(this, "gtidString:" + gtidString);
        // Any failure is swallowed, so the listeners may stay null; if the first cast fails, the
        // second is never tried.
        try {
            orderActionListener = (OrderTask) getActivity();
            orderFlowListener = (PageChangeListener) getActivity();
        } catch (Exception e) {
        }
        if (null != gtidString) {
            // valueOf needs the exact constant name and throws IllegalArgumentException for any
            // other string.
            gtid = Gtid.valueOf(gtidString);
            Logger.error(this, "gtid:" + gtid);
        }
        // Runs after gtid and gameUser are set, since the decision reads both.
        updateBottomTip();
    }

    private void updateBottomTip() {
        Logger.error(this, "########bottomVisiable 1111###########" + gameUser);
        // The tip appears only for a gtid state of ANDROID_CHARGE, a game user with a non-empty
        // platform discount, and a ProxyBuyOrderFragment instance; every other case hides it.
        if (gtid != null && gtid.getState() == Gtid.ANDROID_CHARGE && gameUser != null && !ValidationUtil.isEmpty(gameUser.getPlateformDiscount()) && this instanceof ProxyBuyOrderFragment) {
            Logger.error(this, "##############setBottomTip 2222#############");
            showBottomTip("新建游戏账户，充值低至" + DecimalUtils.multiplyStr(gameUser.getPlateformDiscount(), 1.0) + "折。点击了解详情>");
            Logger.error(this, "########bottomVisiable 2222###########");
        } else {
            Logger.error(this, "########bottomVisiable 3333###########");
            setBottomTipVisibility(View.GONE);
        }
    }

    @Override
    protected View createLoadingLayout(View contentView, boolean showLoadingBackground, int background) {
        Logger.error(this, "#######init#####" + inflater);
        // The content is added first and the loading view second, so the RelativeLayout draws the
        // loading view over the content.
        RelativeLayout parentView = (RelativeLayout) inflater.inflate(R.layout.layout_parent, container, false);
        parentView.addView(contentView);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.inner_dialog_loading, null);
        // A background of 0 keeps the loading layout's own background.
        if (background != 0) {
            loadingView.setBackgroundResource(background);
        }
        parentView.addView(loadingView);
        dataLayout = (LinearLayout) parentView.findViewById(R.id.loading_data);
        failedLayout = (LinearLayout) parentView.findViewById(R.id.loading_failed);
        retryButton = (Button) parentView.findViewById(R.id.retry);
        // Retry simply reruns showLoading, which subclasses override to refetch their data.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoading();
            }
        });
        noContentLayout = (RelativeLayout) parentView.findViewById(R.id.no_content_tip);
        // The order matters: views are bound before initData uses them, and initData fills the
        // fields and adapters that showLoading reads.
        bindViews(contentView);
        initData(contentView);
        showLoading();
        return parentView;
    }

    /**
     * The total is multiply2(buyAmount, price) shown without format2; for example, 2 and 3.5 give
     * 7. buyAmount is then written back into face so the order quantity matches.
     */
    protected void updatePriceText(TextView conditionView, TextView totalPriceView) {
        conditionView.setText(getString(R.string.you_have_select) + face.getTitle());
        totalPriceView.setText("" + DecimalUtils.multiply2(buyAmount, face.getPrice()));
        face.setNumber(buyAmount);
    }

    protected void showBottomTip(String content) {
        // Null when the activity lacks the tip view; clicks on the tip go to this fragment's
        // onClick, or to a subclass override.
        if (discountTipView != null) {

            discountTipView.setText(content);
            discountTipView.setOnClickListener(this);
            discountTipView.setVisibility(View.VISIBLE);
        }
    }

    protected void setBottomTipVisibility(int visibility) {
        if (discountTipView != null) {
            discountTipView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.generate_order_to_enjoy_new_discount) {
            Logger.error(this, "##############onClick##################");
            if (orderFlowListener != null) {
                // The discount tip signals page -1 to the flow listener, and only when that
                // listener exists.
                orderFlowListener.onPageChange(-1);
            }
        }
    }

}
