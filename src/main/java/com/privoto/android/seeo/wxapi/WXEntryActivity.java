/*
 * Activity that receives WeChat SDK callbacks: it creates an IWXAPI, hands it the launching
 * intent, and reacts in onResp. A payment response shows a toast; a failed one also closes the
 * activity, while a successful one leaves it open. A successful auth response returns the code
 * both as the activity result and through CacheManager before closing. A user-cancelled auth or a
 * send-message response just closes it.
 */
package com.privoto.android.seeo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privoto.android.seeo.R;
import com.privoto.android.seeo.db.CacheManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valsavel.salvage.util.Logger;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_results);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent dispatches the incoming request or response to onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the new one.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.debug(this, "type:" + resp.getType());
        // 5: pay response
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                PayResp sp = (PayResp) resp;
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            } else {
                // A failed or cancelled payment shows the cancel text followed by the error code,
                // then closes.
                Toast.makeText(this, getString(R.string.action_cancel) +resp.errCode + "test", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Logger.debug(this, "resp.errCode:" + resp.errCode);
            // Auth error codes other than OK and user cancel leave the activity open.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp r = (SendAuth.Resp)resp;
                String code = r.code;
                Logger.debug(this, "code received");
                Intent intent = new Intent();
                // The code is handed on two ways: in the result intent under "code" and in
                // CacheManager.
                intent.putExtra("code", code);
                setResult(Activity.RESULT_OK, intent);
                CacheManager.getInstance().setCode(code);
                finish();
            }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                // 拒绝授权时
                finish();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish();
        }
    }

}
