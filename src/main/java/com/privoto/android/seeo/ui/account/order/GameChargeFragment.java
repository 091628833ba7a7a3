/*
 * Lets the user type a game account and looks it up on the server. Depending on the answer, it
 * passes the account to orderActionListener, shows a discount tip, and moves the order flow
 * through orderFlowListener.onPageChange. The view is wrapped in a loading layout. For a logged-in
 * user, showLoading first sends BuyRecordTask, whose reply reaches this fragment's taskCallBack
 * and opens or closes that layout. The input is an autocomplete fed by HistoryChargeAdapter with a
 * HistoryGameFilter. Choosing a carrier runs in CarrierSelectFragment, launched for result with
 * request code 1; onActivityResult submits the chosen carrier and moves to page 3.
 */
package com.privoto.android.seeo.ui.account.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.HistoryCharge;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.common.BuyRecordTask;
import com.privoto.android.seeo.net.task.goods.FetchAccountTask;
import com.privoto.android.seeo.ui.adapter.history.HistoryChargeAdapter;
import com.privoto.android.seeo.ui.filter.HistoryGameFilter;
import com.privoto.android.seeo.ui.widget.CustomizeEditText;
import com.privoto.android.seeo.ui.widget.dialog.CompleteDialog;
import com.privoto.android.seeo.util.SlideBinder;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.callback.ConfirmCallback;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.helper.QqChatOpener;
import com.valsavel.salvage.tools.SpanUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

/**
 * 游戏充值controller
 */
public class GameChargeFragment extends OrderBaseFragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, OnTaskCallBackListener<ChildResponse<HistoryCharge>> {

    private ImageView        gameImage;
    private TextView         confirmButton, tipText;
    private CustomizeEditText searchEdit;
    private HistoryChargeAdapter   searchAdapter;
    /**
     * Holds the account from the last FetchAccountTask reply; it is overwritten on every reply,
     * failed ones included, before success is checked.
     */
    private GameUser         gameUser;

    public static GameChargeFragment newInstance(Bundle bundle) {
        GameChargeFragment fg = new GameChargeFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            View view = inflater.inflate(R.layout.fragment_generate_order_header_edit, null);
            // Unlike the header fragments, the content goes inside a loading layout whose open or
            // closed state is set by showLoading and taskCallBack below.
            contentView = createLoadingLayout(view, true, R.color.colorPrimary);
        } else {
            initialized = true;
        }
        return contentView;
    }

    @Override
    protected void bindViews(View parent) {
        super.bindViews(parent);
        gameImage = findView(parent, R.id.game_charge_img);
        searchEdit = findView(parent, R.id.game_search_content);
        searchEdit.setLongClickable(true);
        confirmButton = findView(parent, R.id.game_charge_confirm);
        tipText = findView(parent, R.id.game_charge_tip);
        // LinkMovementMethod is needed so the clickable span that showDiscountTip puts into this
        // text reacts to taps.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData(View parent) {
        super.initData(parent);
        ImageLoader.getInstance().displayImage(game.getPic_url(), gameImage,
                                   BaseApplication.getDisplayImageOptions());
        searchEdit.addTextChangedListener(this);
        confirmButton.setOnClickListener(this);
        SlideBinder.bindViewState(null, confirmButton, searchEdit);
        searchAdapter = new HistoryChargeAdapter(getActivity(), null, R.layout.popupwindow_history_item);
        HistoryGameFilter filter = new HistoryGameFilter(getActivity(), searchAdapter);
        searchAdapter.setFilter(filter);
        searchEdit.setAdapter(searchAdapter);
        // A threshold of 1 makes the history suggestions start filtering from the first typed
        // character.
        searchEdit.setThreshold(1);
        searchEdit.setOnItemClickListener(this);
        // The keyboard's editor action runs the same lookup as the confirm button, but only for
        // non-empty text; returning false for empty text leaves the event to default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (v.getText().length() != 0) {
                    fetchAccount();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field puts back the default prompt and sends the flow back to page 0,
        // undoing whatever page an earlier lookup chose.
        if (s.length() == 0) {
            tipText.setText(R.string.input_your_game_account_get_discount_price);
            orderFlowListener.onPageChange(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.game_charge_confirm) {
            fetchAccount();
        }
    }

    /**
     * Lookup is refused with a toast unless the isLength4To20 check passes on the typed account;
     * otherwise the typed text and the current game are sent to FetchAccountTask, and its reply is
     * handled in the callback below.
     */
    private void fetchAccount() {
        if (!ValidationUtil.isLength4To20(searchEdit)) {
            ToastUtil.showToast(getString(R.string.game_account_check));
        } else {
            FetchAccountTask task = new FetchAccountTask(game, searchEdit.getText().toString(),
                                                           new OnTaskCallBackListener<ChildResponse<GameUser>>() {
                                                               @Override
                                                               public void taskCallBack(ChildResponse<GameUser> response) {
                                                                   // clear runs before any branch, so earlier order
                                                                   // state is dropped even when this lookup fails.
                                                                   orderActionListener.clear();
                                                                   gameUser = response.getData();
                                                                   // On success the account and typed text are
                                                                   // submitted first. There are three cases: platform
                                                                   // goods lead to a plain discount text and page 5;
                                                                   // Android-only goods lead to a second submit and a
                                                                   // clickable discount tip; no goods at all open a
                                                                   // dialog offering customer-service chat.
                                                                   if (ClientResponseValidate.isSuccess(response)) {
                                                                       orderActionListener.submitOrder(null, null, null, null, gameUser,searchEdit.getText().toString(),null);
                                                                       Logger.error(this, "########gameUser.isHasGoods()###########" + gameUser.isHasGoods());
                                                                       if (gameUser.isHasGoods()) {
                                                                           showPlatformDiscount(gameUser);
                                                                           Logger.error(this,"tradeType:" + gameUser.getTradeType());
                                                                           if("db".equals(gameUser.getTradeType())){
                                                                               orderFlowListener.onPageChange(5);
                                                                           }else {
                                                                               orderFlowListener.onPageChange(5);
                                                                           }


                                                                       } else if (gameUser.isHasAndoridGoods()) {
                                                                           orderActionListener.submitOrder(null, null, null, null, gameUser,searchEdit.getText().toString(),null);
                                                                           showDiscountTip(gameUser);
                                                                       } else {
                                                                           new CompleteDialog(getActivity(), getString(R.string.dialog_tip), getString(R.string.dialog_charge_failed_contact_qq), confirmListener)
                                                                           .show();
                                                                       }
                                                                   } else if (ClientResponseValidate.accountNotFound(response)) {
                                                                       orderActionListener.submitOrder(game, null, null, null, response.getData(),searchEdit.getText().toString(),null);
                                                                       orderFlowListener.onPageChange(-1);
                                                                       showDiscountTip(gameUser);
                                                                   } else {
                                                                       // Any other reply is passed to the shared validator
                                                                       // for its generic error handling.
                                                                       ClientResponseValidate.validate(response);
                                                                   }
                                                               }
                                                           }
            );
            MsgService.send(new Msg(new MsgFactory().createListener(getActivity(), false)), task);
        }
    }


    /**
     * Builds the text as the lowest-discount prompt, a space, the discount passed through
     * DecimalUtils.multiplyStr with factor 1.0, the 折 suffix, a full-width comma and the go_charge
     * string. The whole string becomes one yellow link.
     */
    private void showDiscountTip(final GameUser user) {
        String discountStr = getString(R.string.this_account_enjoy_lowest_discount) + " " + DecimalUtils.multiplyStr(user.getDiscount(), 1.0) + "折" + "，"+getString(R.string.go_charge);
        CharSequence discountLink = SpanUtil.setLinkSpan(discountStr, R.color.yellow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for an account with Android goods but no platform goods: a Carrieroperator
                // carrying just the account's carrier id is submitted, and the flow goes straight
                // to page 3. Every other account opens carrier selection for result with request
                // code 1, passing the fragment's args.
                if (!user.isHasGoods() && user.isHasAndoridGoods()) {
                    Carrieroperator c = new Carrieroperator();
                    c.setCarrierId(user.getCarrier_id());
                    orderActionListener.submitOrder(null, null, null, c, null,null,null);
                    orderFlowListener.onPageChange(3);
                } else {
                    SimpleActivity.launchFragmentForResult(GameChargeFragment.this, CarrierSelectFragment.class.getName(), 1, args);
                }
            }
        });
        tipText.setText(discountLink);
    }
    
    /**
     * Writes a plain, non-clickable discount text that includes the account's operator name. Any
     * exception while building it leaves the tip text as it was.
     */
    private void showPlatformDiscount(final GameUser user) {
    	try {
            Logger.error(this, "discount:" + user.getDiscount() + " plateformDiscount:" +  user.getPlateformDiscount());
          String discountStr = "此帐号为本平台" + user.getOperatorsname() + "，续冲可享受" + DecimalUtils.multiplyStr(user.getDiscount(), 1.0) + "折" + getString(R.string.youhui);
          tipText.setText(discountStr);
		}catch(Exception e){
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled. The result intent must carry a "bundle"
		// extra holding a Serializable under "carrieroperator", which is submitted as the carrier.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			Bundle bundle = data.getBundleExtra("bundle");
			orderActionListener.submitOrder(null, null, null, (Carrieroperator) bundle.getSerializable("carrieroperator"), null, null,null);
			orderFlowListener.onPageChange(3);
		} 
		
	}

    /**
     * Used by the no-goods dialog: cancel does nothing, and confirm opens a QQ chat with the
     * number from the qq_customer_service resource.
     */
    ConfirmCallback confirmListener = new ConfirmCallback() {
        @Override
        public void cancel() {
        }

        @Override
        public void confirm() {
            QqChatOpener.openQqChat(getActivity(), getString(R.string.qq_customer_service));
        }
    };

	@Override
	public void showLoading() {
		super.showLoading();
		// A logged-in user triggers BuyRecordTask, whose result arrives in taskCallBack; a
		// logged-out user gets the content opened at once with no request.
		boolean isLogin = CacheManager.getInstance().getLogin().isLogin();
		if (isLogin) {
			MsgService.send(new Msg(), new BuyRecordTask(this, game));
		} else {
			onOpen();
		}
	}
	
	@Override
	public void taskCallBack(ChildResponse<HistoryCharge> response) {
		// A successful buy-record reply opens the content; any other reply closes the loading
		// layout.
		if (ClientResponseValidate.isSuccess(response)) {
			onOpen();
        } else {
        	onClose();
        }
	}
}
