package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Stand-in for Umeng share's WeChat callback screen, which no registry serves. The app's
 * wxapi.WXEntryActivity extends it and hands WeChat's intent to its own onReq/onResp, so this adds
 * only the WeChat event-handler type to Activity.
 */
public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
}
