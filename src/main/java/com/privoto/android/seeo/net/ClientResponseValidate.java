/*
 * Interprets a ChildResponse by its code and requestState. validate shows a toast and, on a token
 * error, logs the user out. The boolean checks each match one ResponseCode constant. Every check
 * requires requestState 3000 as well as the code, except validate's second branch, which looks
 * only at requestState. logout changes the cached Login and sends broadcasts; validate reaches it
 * through the application context.
 */
package com.privoto.android.seeo.net;

import android.content.Context;
import android.content.Intent;

import com.privoto.android.seeo.bean.Login;
import com.privoto.android.seeo.bean.SEEOAction;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.net.response.ResponseCode;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.tools.ToastUtil;

import org.apache.commons.lang.StringUtils;

/**
 * the validate of client request and response
 */
public class ClientResponseValidate {
    public static final String TAG = "ClientResponseValidate";

    /**
     * Branches are tried in order. A token error with state 3000 logs out and shows msg. Any other
     * state shows nativeMsg, whatever the code. State 3000 with a non-empty msg shows msg;
     * otherwise nothing is shown.
     */
    public static void validate(final ChildResponse response) {
        if (ResponseCode.USER_TOKEN_ERROR.equals(response.getCode()) && response.getRequestState() == 3000) {
            logout(SalvageApplication.getAppContext());
            ToastUtil.showToast(response.getMsg());
        } else if (response.getRequestState() != 3000) {
            ToastUtil.showToast(response.getNativeMsg());
        } else if (!StringUtils.isEmpty(response.getMsg())) {
            ToastUtil.showToast(response.getMsg());
        }
    }

    public static boolean isSuccess(final ChildResponse response) {
        return ResponseCode.SUCCESS.equals(response.getCode()) && response.getRequestState() == 3000;
    }

    public static boolean accountNotFound(final ChildResponse response) {
        return ResponseCode.NOT_FOUND.equals(response.getCode()) && response.getRequestState() == 3000;
    }

    public static boolean phoneExist(final ChildResponse response) {
        return ResponseCode.PHONE_EXSIT.equals(response.getCode()) && response.getRequestState() == 3000;
    }

    public static boolean phoneExistWithOpenId(final ChildResponse response) {
        return ResponseCode.PHONE_EXSIT_WITH_OPENID.equals(response.getCode()) && response.getRequestState() == 3000;
    }

    public static boolean discountNotExist(final ChildResponse response) {
        return ResponseCode.DISCOUNT_NOT_EXSIST.equals(response.getCode()) && response.getRequestState() == 3000;
    }

    /**
     * Does nothing unless the cached Login says logged in, so further calls while logged out send
     * no broadcasts. The flag is cleared and the Login written back before both broadcasts go out.
     */
    public static void logout(final Context context) {
        if (CacheManager.getInstance().getLogin().isLogin()) {
            Logger.error(TAG, "##########logout#############");
            Login login = CacheManager.getInstance().getLogin();
            login.setLogin(false);
            CacheManager.getInstance().setLogin(login);
            context.sendBroadcast(new Intent(SEEOAction.UPDATE_ACCOUNT_INFO));
            context.sendBroadcast(new Intent(SEEOAction.UPDATE_HISTORY_CHARGE));
        }
    }
}
