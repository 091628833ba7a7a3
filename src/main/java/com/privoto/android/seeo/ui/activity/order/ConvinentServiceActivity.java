/*
 * Offers two services, phone fare top-up and QQ charge, chosen by two radio buttons in a custom
 * action bar. showLoading sends a ConvinentServiceTask. On success, the tb_goods table is cleared
 * and refilled with the returned HF and QQ goods, and the fragment for the checked tab is shown.
 * onCheckedChanged keeps the two radios exclusive and rebuilds the content fragment each time one
 * becomes checked, passing the service in its arguments. A tabPosition of 1 from start() makes the
 * QQ tab open once the data arrives.
 */
package com.privoto.android.seeo.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.j256.ormlite.dao.Dao;
import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.ConvinentService;
import com.privoto.android.seeo.bean.Goods;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.task.goods.ConvinentServiceTask;
import com.privoto.android.seeo.ui.account.order.ConvinentServiceQqFragment;
import com.privoto.android.seeo.ui.account.order.TelephoneFareFragment;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.KeyboardUtil;
import com.valsavel.salvage.util.Logger;

import java.sql.SQLException;

public class ConvinentServiceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        OnTaskCallBackListener<ChildResponse<ConvinentService>> {


    /**
     * ORMLite DAO for Goods rows with String ids; it stays null if getDao throws, which is only
     * printed.
     */
    private Dao<Goods,String> dao;

    private RadioButton telephoneFareRadio;
    private RadioButton qqChargeRadio;
    private TelephoneFareFragment telephoneFragment;
    private ConvinentServiceQqFragment qqFragment;
    private ConvinentService service;
    private int tabPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the custom view is shown in the action bar; initViews finds the two radios inside
        // it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        setLoadingContentView(R.layout.activity_convinent_service, true);

        try {
            // Obtained in onCreate so that it exists before taskCallBack writes goods through it.
            dao = DatabaseHelper.getHelper(this).getDao(Goods.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        telephoneFareRadio = (RadioButton) getSupportActionBar().getCustomView().findViewById(R.id.telephone_fare_charge);
        qqChargeRadio = (RadioButton) getSupportActionBar().getCustomView().findViewById(R.id.qq_charge);
    }

    @Override
    protected void initData() {
        enableHomeAsUp();
        telephoneFareRadio.setOnCheckedChangeListener(this);
        qqChargeRadio.setOnCheckedChangeListener(this);
        Bundle bundle=getIntent().getBundleExtra("bundle");
        // Without a bundle, tabPosition stays 0.
        if(bundle!=null){
            tabPosition=bundle.getInt("tabPosition");
        }
    }

    /**
     * Puts tabPosition in a Bundle under the "bundle" extra, where initData reads it back.
     */
    public static void start(Context context, int tabPosition) {
        Intent intent = new Intent(context, ConvinentServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tabPosition", tabPosition);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio unchecks the other. That fires this method again with isChecked
        // false, which changes nothing.
        if (buttonView.getId() == telephoneFareRadio.getId() && isChecked) {
            qqChargeRadio.setChecked(false);
        }
        if (buttonView.getId() == qqChargeRadio.getId() && isChecked) {
            telephoneFareRadio.setChecked(false);
        }
        // Only a newly checked radio reloads the content; unchecking does not.
        if (isChecked) {
            refreshContent();
        }
    }

    private void refreshContent() {
        // Until the fetch succeeds, service is null, so switching tabs does nothing.
        if (service != null) {
            KeyboardUtil.hide(this);
            // Even a delay of 0 posts the work to the view's message queue, so the fragment swap
            // runs after the current event finishes.
            showContentDelayed(0);
        }
    }

    private void showContentDelayed(long delayMillis) {
        telephoneFareRadio.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragments read the service from their arguments under the key
                // "convinentService".
                Bundle bundle = new Bundle();
                bundle.putSerializable("convinentService", service);
                // Whenever the phone radio is not checked, including when neither radio is, the QQ
                // fragment is shown.
                if (telephoneFareRadio.isChecked()) {
                    telephoneFareRadio.requestFocus();
                    if (telephoneFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(telephoneFragment);
                    }
                    // replace takes out whatever fragment is in the container and adds a newly
                    // built one holding the current service.
                    telephoneFragment = TelephoneFareFragment.newInstance(bundle);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.activity_convinent_service_content, telephoneFragment)
                            .commit();
                } else {
                    qqChargeRadio.requestFocus();
                    if (qqFragment != null) {
                        getSupportFragmentManager().beginTransaction().remove(qqFragment);
                    }
                    qqFragment = ConvinentServiceQqFragment.newInstance(bundle);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.activity_convinent_service_content, qqFragment)
                            .commit();
                }

            }
        }, delayMillis);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Each showLoading call sends the fetch, with this activity receiving the result.
        MsgService
                .send(new Msg(), new ConvinentServiceTask(this));
    }

    @Override
    public void taskCallBack(ChildResponse<ConvinentService> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            service = response.getData();
            // The table is cleared before the inserts, so after each successful fetch it holds
            // only the latest HF and QQ lists.
            DatabaseHelper.getHelper(this).deleteAll(dao,"tb_goods");
            DatabaseHelper.getHelper(this).createAll(dao,service.getHF());
            DatabaseHelper.getHelper(this).createAll(dao,service.getQQ());

            try {
                // The logged size is the number of HF rows plus QQ rows just inserted.
                Logger.error(this,"#########taskCallBack size#########"+ dao.queryForAll().size());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            onOpen();
            // Shows the checked tab. If tabPosition is 1 and QQ is not checked yet, checking QQ
            // fires onCheckedChanged, which shows the QQ tab.
            if(tabPosition==1&&!qqChargeRadio.isChecked()){
                qqChargeRadio.setChecked(true);
            }else{
                refreshContent();
            }
        } else {
            // On failure the content is closed and the response is handed to
            // ClientResponseValidate.validate.
            onClose();
            ClientResponseValidate.validate(response);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
