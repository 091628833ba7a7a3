/*
 * Shared base for payment screens. The view and data hooks are empty. launchWeixinPay checks that
 * the WeChat app is installed and shows a toast if it is not. Otherwise it builds a request from
 * the token and a fixed app id string and hands it to PayPlugin together with this activity.
 */
package com.privoto.android.seeo.ui.activity.pay;

import android.content.Context;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.a.c;
import com.switfpass.pay.activity.PayPlugin;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsavel.salvage.tools.ToastUtil;

public class BasePayActivity extends BaseActivity {


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /*启动微信支付*/
    public void launchWeixinPay(Context context, String token_id) {
        // The API is created with no app id, and here it is used only for the install check.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.showToast(context.getString(R.string.weixin_not_installed));
        } else {
            c req = new c();
            req.ba(token_id);
            req.aS("WX_APP_ID_PLACEHOLDER");
            req.setTradeType(MainApplication.acn);
            PayPlugin.a(this, req);
        }
    }
}
