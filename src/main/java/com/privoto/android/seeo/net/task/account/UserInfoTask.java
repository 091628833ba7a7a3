/*
 * Fetches the current user's account info, optionally after loading the coupons usable on an
 * order. With an orderId, handleMsg first posts a gift list request limited by canUse "1" and
 * stores the returned list in the Gift table. Only then does it post UserInfoRequest. A failed
 * coupon call returns a network-error response at once, so the user info is never requested. On
 * success handlerBack caches the account info, calls onOpen on the dialog callback and notifies
 * the listener. On failure it calls onClose, as handlerException also does.
 */
package com.privoto.android.seeo.net.task.account;

import com.j256.ormlite.dao.Dao;
import com.privoto.android.seeo.bean.AccountInfo;
import com.privoto.android.seeo.bean.Gift;
import com.privoto.android.seeo.bean.GiftListData;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.account.UserInfoRequest;
import com.privoto.android.seeo.net.request.pay.GiftPayAccountListRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.ResponseFactory;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.message.core.MessageCallback;

import java.sql.SQLException;

public class UserInfoTask implements MsgNetHandler<ChildResponse<AccountInfo>> {
    private OnTaskCallBackListener<ChildResponse<AccountInfo>> taskCallBackListener;
    private MessageCallback innerDialogPlug;
    private UserInfoRequest request;
    /**
     * Left null by the two-argument constructor, which makes handleMsg skip the coupon step.
     */
    private String orderId;

    public UserInfoTask(OnTaskCallBackListener<ChildResponse<AccountInfo>> taskCallBackListener, MessageCallback innerDialogPlug) {
        this.taskCallBackListener = taskCallBackListener;
        this.innerDialogPlug = innerDialogPlug;
    }

    /**
     * @param orderId 非空时先获取该订单可用的优惠券列表并存入数据库，再请求用户信息
     */
    public UserInfoTask(OnTaskCallBackListener<ChildResponse<AccountInfo>> taskCallBackListener, MessageCallback innerDialogPlug, String orderId) {
        this.taskCallBackListener = taskCallBackListener;
        this.innerDialogPlug = innerDialogPlug;
        this.orderId = orderId;
    }

    @Override
    public ChildResponse<AccountInfo> handleMsg() throws SQLException {
        // Only an order id that ValidationUtil.isEmpty rejects as empty triggers the coupon fetch;
        // otherwise the method goes straight to the user info request.
        if (!ValidationUtil.isEmpty(orderId)) {
            GiftPayAccountListRequest giftPayAccountListRequest = new GiftPayAccountListRequest();
            giftPayAccountListRequest.addParam("orderId", orderId);
            giftPayAccountListRequest.addParam("canUse", "1");
            ChildResponse<GiftListData> response = new NetClient().doPost(giftPayAccountListRequest);
            if (ClientResponseValidate.isSuccess(response)) {
                DatabaseHelper helper = DatabaseHelper.getHelper(SalvageApplication.getAppContext());
                helper.initTable(Gift.class);
                Dao<Gift, String> giftDao = helper.getDao(Gift.class);
                // An SQLException from these database calls propagates out of handleMsg, as its
                // throws clause declares, and the user info request is then not sent.
                helper.createAll(giftDao, response.getData().getList());
            } else {
                // ResponseFactory builds a failure result typed for AccountInfo, so the method
                // still returns what handlerBack expects while the user info request is skipped.
                return ResponseFactory.networkError(AccountInfo.class);
            }
        }
        request = new UserInfoRequest();
        return new NetClient().doPost(request);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T response) {
        innerDialogPlug.onClose();
    }

    @Override
    public void handlerBack(ChildResponse<AccountInfo> response) {
        if (ClientResponseValidate.isSuccess(response)) {
            // The account info is cached before onOpen and the listener run, so both can read it
            // from CacheManager. The listener is not notified on failure.
            CacheManager.getInstance().setAccountInfo(response.getData());
            innerDialogPlug.onOpen();
            taskCallBackListener.taskCallBack(response);
        } else {
            innerDialogPlug.onClose();
        }
    }
}
