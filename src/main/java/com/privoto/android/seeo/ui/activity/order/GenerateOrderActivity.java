/*
 * Runs a multi-step order-creation screen in which an integer page state, passed to onPageChange,
 * decides which fragments fill the header and content slots. The fragments report the user's
 * choices through the OrderTask callback submitOrder(game, face, ...), which overwrites only
 * non-null fields. They ask for the next page through PageChangeListener. Every page builds its
 * fragment arguments from the fields this activity holds, so the selections must reach it before a
 * page needs them. Tapping submit checks login and stock, then sends a GenerateOrderTask; its
 * callback fills the returned order and opens the pay screen before this activity finishes.
 */
package com.privoto.android.seeo.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.impl.FocusOnTouchListener;
import com.privoto.android.seeo.listener.OrderTask;
import com.privoto.android.seeo.listener.PageChangeListener;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.Store;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.order.GenerateOrderTask;
import com.privoto.android.seeo.ui.activity.LoginActivity;
import com.privoto.android.seeo.ui.activity.pay.PayOrderActivity;
import com.privoto.android.seeo.ui.account.order.ChargeAttachFragment;
import com.privoto.android.seeo.ui.account.order.ChargeDiscountFragment;
import com.privoto.android.seeo.ui.account.order.CreateBuyFragment;
import com.privoto.android.seeo.ui.account.order.GameChargeFragment;
import com.privoto.android.seeo.ui.account.order.GameChargeHeaderFragment;
import com.privoto.android.seeo.ui.account.order.BindStoreHeaderFragment;
import com.privoto.android.seeo.ui.account.order.ProxyBuyOrderFragment;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.valsavel.salvage.SalvageActivity;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.activity.SimpleActivity;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgFactory;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.Logger;

public class GenerateOrderActivity extends BaseActivity implements View.OnClickListener, OrderTask, PageChangeListener
{
    /**
     * Parent of both slots; it is re-laid out after every page switch.
     */
    private LinearLayout contentParent;
    private NestedScrollView scrollView;

    private FragmentTransaction fragmentTransaction;
    /**
     * Default header for pages -1 and 0, also put back by page 5. resetFragments never nulls it,
     * so one instance lasts for the activity's life.
     */
    private GameChargeFragment headerFragment;
    /**
     * Default content fragment. handleBack treats "not added" as proof that a later page has
     * replaced it.
     */
    private ChargeDiscountFragment normalFragment;

    /**
     * The per-path fragments. resetFragments nulls all five, so a later visit to a page builds
     * fresh ones from the current selections.
     */
    private BindStoreHeaderFragment platformHeaderFragment;
    private ChargeAttachFragment chargeAttachFragment;
    private CreateBuyFragment createBuyFragment;
    private GameChargeHeaderFragment androidHeaderFragment;
    private ProxyBuyOrderFragment proxyBuyFragment;

    /**
     * Submit bar: hidden on pages -1 and 0, shown by pages 1, 3, 5 and 8.
     */
    private LinearLayout submitParent;
    private TextView discountView;
    private TextView totalPriceView;
    private Button submitButton;
    private View discountLine;

    /**
     * Current selections, copied into every fragment bundle by buildArgs and putCommonArgs and
     * read by the order task on submit.
     */
    private Game game;
    private Store store;
    private Face face;
    private Carrieroperator carrieroperator;
    private GameUser gameUser;
    /**
     * Charge type set by pages 1, 3, 5, 6, 7 and 8. It keeps its last value across page changes
     * and is written to bundles only when non-null.
     */
    private Gtid gtid;
    private String account;
    private AutoOrderPara autoOrderPara;
    private Goods goods;
    /**
     * Holds the last value given to onPageChange.
     */
    private int state;

    private FrameLayout faceContainer;
    private FrameLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only sets the layout here; view lookup and data loading live in the initViews and
        // initData overrides.
        setContentView(R.layout.activity_generate_order_new_fragment);
    }

    @Override
    protected void initViews()
    {
        setActionBarElevation(0);

        enableHomeAsUp();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        submitParent = findView(R.id.generate_order_submit_parent);
        // The submit bar starts hidden, because the first page shown may be a default page that
        // has no submit step.
        submitParent.setVisibility(View.GONE);

        submitButton = findView(R.id.generate_order_new_sumbmit);
        totalPriceView = findView(R.id.generate_order_total_price);
        discountView = findView(R.id.generate_order_to_enjoy_new_discount);

        submitButton.setFocusableInTouchMode(true);
        submitButton.setOnTouchListener(new FocusOnTouchListener());

        scrollView = findView(R.id.scroll_view);

        contentParent = findView(R.id.generate_order_content_parent);
        discountLine = findView(R.id.generate_order_to_enjoy_new_discount_line_2);

        faceContainer = findView(R.id.generate_order_face);

        contentContainer = findView(R.id.generate_order_content);
    }

    @Override
    protected void initData()
    {
        scrollView.setFillViewport(true);

        // The "bundle" extra must be present and must hold a game, since setTitle dereferences it;
        // store, goods and face may be null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        game = (Game) bundle.getSerializable("game");
        store = (Store) bundle.getSerializable("store");
        goods = (Goods) bundle.getSerializable("goods");

        face = (Face) bundle.getSerializable("face");

        setTitle(game.getName());

        // With no goods, page 0 runs clearAll, and resetFragments then nulls the store and face
        // read just above, so the default fragments receive only the game. With goods, page 8
        // opens the proxy-buy form directly under ios_charge, and the discount row is hidden.
        if (goods == null) onPageChange(0);
        else
        {
            onPageChange(8);
            discountView.setVisibility(View.GONE);
            discountLine.setVisibility(View.GONE);
        }

        Logger.error(this, "goods:" + goods);
        // The listener is attached only after the first page has been built.
        submitButton.setOnClickListener(this);
    }

    /**
     * Resets the flow to a blank order. The game user is kept when goods was passed in, so a
     * goods-led order keeps its user.
     */
    private void clearAll()
    {
        if (goods == null)
        {
            gameUser = null;
        }

        resetFragments();
    }

    /**
     * Drops the references to the five per-path fragments, and clears the district service held by
     * CacheManager. The face, carrieroperator and store selections are cleared only when no goods
     * was given. headerFragment and normalFragment are left alone.
     */
    private void resetFragments()
    {
        if (platformHeaderFragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(platformHeaderFragment);
            getSupportFragmentManager().beginTransaction().remove(androidHeaderFragment);

            getSupportFragmentManager().beginTransaction().remove(chargeAttachFragment);
            getSupportFragmentManager().beginTransaction().remove(createBuyFragment);
            getSupportFragmentManager().beginTransaction().remove(proxyBuyFragment);
        }

        if (goods == null)
        {
            face = null;
            carrieroperator = null;
            store = null;
        }
        platformHeaderFragment = null;
        chargeAttachFragment = null;
        createBuyFragment = null;
        androidHeaderFragment = null;
        proxyBuyFragment = null;

        CacheManager.getInstance().setDistrictService(null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPageChange(int newState)
    {
        state = newState;

        // Every page shows the content slot and hides the face slot, whatever the previous page
        // displayed.
        contentContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);

        switch (newState)
        {
            case 0:
                clearAll();
                Logger.error(this, "########CLEAR###########");
                // no break: after clearing, the default page is rebuilt
            case -1:
                resetFragments();
                if (headerFragment == null) headerFragment = GameChargeFragment.newInstance(buildArgs(-1));

                getSupportFragmentManager().beginTransaction().replace(R.id.generate_order_header, headerFragment).commit();

                // A reused default content fragment has its arguments refreshed in place.
                // putCommonArgs does not write "status", so the fragment keeps the -1 it was built
                // with.
                if (normalFragment == null) normalFragment = ChargeDiscountFragment.newInstance(buildArgs(-1));
                else if (!normalFragment.isDetached()) putCommonArgs(normalFragment.getArguments());

                getSupportFragmentManager().beginTransaction().replace(R.id.generate_order_content, normalFragment).commit();

                // Default pages hide the submit bar, so submitting is only possible from a later
                // page.
                submitParent.setVisibility(View.GONE);

                Logger.error(this, "########NORMAL###########");
                break;
            case 1:

                // gtid is assigned before buildArgs, so the new fragments receive it under "gtid".
                gtid = Gtid.our_plateform_charge;

                if (platformHeaderFragment == null)
                {
                    platformHeaderFragment = BindStoreHeaderFragment.newInstance(buildArgs(newState));
                }
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_header, platformHeaderFragment).commit();

                // Unlike the header, the attach fragment is rebuilt on every visit, so it always
                // carries the current selections.
                chargeAttachFragment = ChargeAttachFragment.newInstance(buildArgs(newState));

                // commitAllowingStateLoss lets this swap go through even after the activity's
                // state has been saved, where commit would throw.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, chargeAttachFragment).commitAllowingStateLoss();

                submitParent.setVisibility(View.VISIBLE);
                // Submit stays disabled until a later page (2, 4, 6, 7 or 8) enables it.
                submitButton.setEnabled(false);

                Logger.error(this, "########OUR_PLATEFORM_CHARGE###########");
                break;
            case 2:
                // States 2, 6 and 7 read face's price, so a face must have reached submitOrder
                // before the switch, or this throws.
                totalPriceView.setText("" + DecimalUtils.format2(face.getPrice()));

                if (createBuyFragment == null)
                {
                    createBuyFragment = CreateBuyFragment.newInstance(buildArgs(newState));
                }
                else
                {
                    createBuyFragment.setArguments(buildArgs(newState));
                }

                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, createBuyFragment).commit();

                submitButton.setEnabled(true);
                Logger.error(this, "########OUR_PLATEFORM_CHARGE_ATTACH###########");
                break;
            case 3:
                gtid = Gtid.android_charge;

                chargeAttachFragment = ChargeAttachFragment.newInstance(buildArgs(newState));

                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, chargeAttachFragment).commit();

                if (androidHeaderFragment == null)
                    androidHeaderFragment = GameChargeHeaderFragment.newInstance(buildArgs(newState));
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_header, androidHeaderFragment).commit();

                submitParent.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                Logger.error(this, "########ANDROID_CHARGE###########");
                break;
            case 4:
                // Page 4 leaves gtid unchanged, so the order uses whatever charge type an earlier
                // page set.
                submitButton.setEnabled(true);
                if (proxyBuyFragment == null)
                {
                    proxyBuyFragment = ProxyBuyOrderFragment.newInstance(buildArgs(newState));
                }
                else proxyBuyFragment.setArguments(buildArgs(newState));

                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, proxyBuyFragment).commit();

                Logger.error(this, "########ANDROID_CHARGE_ATTACH###########");
                break;
            case 5:
                // Page 5 puts the default header back, because page 1 or 3 may have replaced it.
                getSupportFragmentManager().beginTransaction().replace(R.id.generate_order_header, headerFragment).commit();
                gtid = Gtid.our_plateform_charge_continuous;

                chargeAttachFragment = ChargeAttachFragment.newInstance(buildArgs(newState));
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, chargeAttachFragment).commit();

                submitParent.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                Logger.error(this, "########OUR_PLATEFORM_CHARGE_CONTINUOUS###########");
                break;
            case 6:
                gtid = Gtid.our_plateform_charge_continuous;

                submitButton.setEnabled(true);
                // gameUser must already have been reported through submitOrder, or this throws.
                // When the trade type is "db", the header is removed and the proxy-buy form is
                // shown. Any other type, including null, keeps the header and shows the create-buy
                // form.
                if ("db".equals(gameUser.getTradeType()))
                {
                    // Removes whichever fragment currently sits in the header slot, so the content
                    // fragment stands alone.
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.generate_order_header)).commit();

                    if (proxyBuyFragment == null)
                    {
                        proxyBuyFragment = ProxyBuyOrderFragment.newInstance(buildArgs(7));
                    }
                    else proxyBuyFragment.setArguments(buildArgs(newState));
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, proxyBuyFragment).commit();
                }
                else
                {
                    if (createBuyFragment == null)
                    {
                        createBuyFragment = CreateBuyFragment.newInstance(buildArgs(newState));
                    }
                    else
                    {
                        createBuyFragment.setArguments(buildArgs(newState));
                    }

                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, createBuyFragment).commit();
                }

                totalPriceView.setText("" + DecimalUtils.format2(face.getPrice()));
                Logger.error(this, "########OUR_PLATEFORM_CHARGE_CONTINUOUS_ATTACH###########");
                break;
            case 7:
                // Page 7 always removes the header and shows the proxy-buy form under the
                // continuous charge type.
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.generate_order_header)).commit();

                gtid = Gtid.our_plateform_charge_continuous;
                submitButton.setEnabled(true);

                if (proxyBuyFragment == null)
                {
                    proxyBuyFragment = ProxyBuyOrderFragment.newInstance(buildArgs(7));
                }
                else proxyBuyFragment.setArguments(buildArgs(6));

                totalPriceView.setText("" + DecimalUtils.format2(face.getPrice()));

                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, proxyBuyFragment).commit();

                Logger.error(this, "########OUR_PLATEFORM_CHARGE_CONTINUOUS_ATTACH_C###########");
                break;
            case 8:
                // Goods path from initData: the submit bar is shown and enabled at once, because
                // the goods already defines what is being bought.
                gtid = Gtid.ios_charge;

                submitParent.setVisibility(View.VISIBLE);
                submitButton.setEnabled(true);
                if (proxyBuyFragment == null)
                {
                    proxyBuyFragment = ProxyBuyOrderFragment.newInstance(buildArgs(newState));
                }
                else proxyBuyFragment.setArguments(buildArgs(newState));

                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.generate_order_content, proxyBuyFragment).commit();
                break;
        }
        // Asks the parent to re-measure and redraw after the container visibility changes above.
        contentParent.requestLayout();
        contentParent.invalidate();
    }

    /**
     * Builds a fresh bundle holding every selection, the page status and the charge type. Null
     * selections are stored as null entries, while a null gtid leaves the key absent. For example,
     * buildArgs(1) after page 1 yields status 1 and gtid "our_plateform_charge".
     */
    private Bundle buildArgs(int status)
    {
        Logger.error(this, "face:" + face);
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", game);
        bundle.putSerializable("store", store);
        bundle.putSerializable("carrieroperator", carrieroperator);
        bundle.putSerializable("gameUser", gameUser);
        bundle.putSerializable("face", face);
        // Status is boxed to an Integer; OrderBaseFragment still reads it back with getInt, which
        // unboxes it.
        bundle.putSerializable("status", status);
        bundle.putSerializable("goods", goods);

        if (gtid != null) bundle.putString("gtid", gtid.name());
        return bundle;
    }

    /**
     * Writes the same keys as buildArgs, except "status", into an existing bundle. When gtid is
     * null, any "gtid" already in the bundle stays.
     */
    private void putCommonArgs(Bundle bundle)
    {
        Logger.error(this, "face:" + face);
        bundle.putSerializable("game", game);
        bundle.putSerializable("store", store);
        bundle.putSerializable("carrieroperator", carrieroperator);
        bundle.putSerializable("gameUser", gameUser);
        bundle.putSerializable("face", face);
        bundle.putSerializable("goods", goods);

        if (gtid != null) bundle.putString("gtid", gtid.name());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.generate_order_new_sumbmit:
                // A logged-out user is sent to login with request 0x1. onActivityResult taps submit
                // again on RESULT_OK, so the tap is not lost.
                if (!CacheManager.getInstance().getLogin().isLogin())
                {
                    SimpleActivity.startForResult(GenerateOrderActivity.this, LoginActivity.class, 0x1);
                }
                else if (face != null && face.getNumber() == 0)
                    ToastUtil.showToast(getString(R.string.out_of_stock));
                else submitOrder();
                break;
        }
    }

    /**
     * Sends the order request using the selections held now; the listener built for this activity
     * carries the task's messages.
     */
    private void submitOrder()
    {
        MsgService.send(new Msg(new MsgFactory().createListener(this, false)),
                new GenerateOrderTask(game, store, face, carrieroperator, gameUser, gtid, account, autoOrderPara, new OnTaskCallBackListener<ChildResponse<Order>>()
                {
                    @Override
                    public void taskCallBack(ChildResponse<Order> childResponse)
                    {
                        Bundle bundle = new Bundle();
                        Order order = childResponse.getData();
                        order.setGameId(game.getId());
                        order.setPicUrl(game.getPic_url());
                        // The bill amount is price times quantity. For example, price 9.5 and
                        // number 2 give 19, as the string DecimalUtils.multiply2 returns.
                        order.setBillMoney("" + DecimalUtils.multiply2(face.getPrice(), face.getNumber()));
                        order.setBillPurchaseNum(face.getNumber());
                        // Server and group names from autoOrderPara take priority; the face's
                        // names are used only when it is null.
                        if (autoOrderPara != null)
                        {
                            order.setServername(autoOrderPara.getServername());
                            order.setGroupname(autoOrderPara.getGroupname());
                        }
                        else
                        {
                            order.setServername(face.getServername());
                            order.setGroupname(face.getGroupname());
                        }
                        order.setGameName(game.getName());

                        bundle.putSerializable("order", order);
                        // The pay screen is started first, then the home order list is refreshed
                        // and the history broadcast is sent. finish removes this screen, so Back
                        // from the pay screen does not return here.
                        SalvageActivity.start(GenerateOrderActivity.this, PayOrderActivity.class, bundle);

                        HomeOrderFragment.refresh();

                        SalvageApplication.getAppContext().sendBroadcast(new Intent("com.privoto.android.seeo.UPDATE_HISTORY_CHARGE"));
                        finish();
                    }
                }));
    }

    @Override
    public void submitOrder(Game game, Face face, Store store, Carrieroperator carrieroperator,
                             GameUser gameUser, String account, AutoOrderPara autoOrderPara)
    {
        if (face != null) this.face = face;
        if (store != null) this.store = store;
        if (carrieroperator != null) this.carrieroperator = carrieroperator;
        if (game != null) this.game = game;
        if (gameUser != null) this.gameUser = gameUser;
        if (account != null) this.account = account;
        if (autoOrderPara != null) this.autoOrderPara = autoOrderPara;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Back is consumed only when handleBack has switched pages; otherwise the default
            // handling runs.
            if (handleBack()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back to page -1 when another page has replaced the default content. Page -1 runs
     * resetFragments but not clearAll, so gameUser survives while face, carrieroperator and store
     * are dropped when no goods was given. On the goods path normalFragment is null, so Back
     * simply leaves the screen.
     */
    private boolean handleBack()
    {
        if (normalFragment != null && !normalFragment.isAdded())
        {
            onPageChange(-1);
            Logger.error(this, "#########onKeyDown#########");
            return true;
        }
        return false;
    }

    @Override
    public String getAccount()
    {
        // Last non-null account reported through submitOrder; null until one arrives.
        return account;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Only a successful login (request 0x1) replays the submit tap; a cancelled login
            // leaves the screen as it was.
            if (requestCode == 0x1) onClick(submitButton);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // The action-bar home button behaves like Back, but finishes directly when no page
                // change applies, and always reports the item as handled.
                if (!handleBack()) finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void clear()
    {
        face = null;
        store = null;
        carrieroperator = null;
        gameUser = null;
        autoOrderPara = null;
    }
}
