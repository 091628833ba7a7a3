/*
 * Submits a new order built from the chosen game, store, goods, buyer details and goods type, and
 * hands a successful response to the listener. handleMsg builds a fresh request each time. It sets
 * flat parameters for ids, price and buyer contact, plus an order_detail JSON object that collects
 * goods, carrier, server and role data. Buyer details come from autoOrderPara first, then from
 * gameUser; with neither, fixed contact values are sent. Failed responses go to
 * ClientResponseValidate.validate and never reach the listener.
 */
package com.privoto.android.seeo.net.task.order;

import com.alibaba.fastjson.JSONObject;
import com.privoto.android.seeo.util.GtidCodes;
import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Order;
import com.privoto.android.seeo.bean.OrderExtra;
import com.privoto.android.seeo.bean.Store;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.order.GenerateOrderRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.decimal.DecimalUtils;
import com.valsavel.salvage.tools.GsonUtil;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;

public class GenerateOrderTask implements MsgNetHandler<ChildResponse<Order>> {
    private GenerateOrderRequest request;
    private OnTaskCallBackListener<ChildResponse<Order>> taskCallBackListener;
    private Game game;
    private Carrieroperator carrieroperator;
    private GameUser gameUser;
    private Store store;
    private Face attach;
    private Gtid gtid;
    private String account;
    private AutoOrderPara autoOrderPara;
    /**
     * Set only through the second constructor. When null, no idCard or idName parameters are sent.
     */
    private OrderExtra orderExtra;

    public GenerateOrderTask(Game game, Store store, Face attach, Carrieroperator carrieroperator, GameUser gameUser, Gtid gtid, String account, AutoOrderPara autoOrderPara, OnTaskCallBackListener<ChildResponse<Order>> taskCallBackListener) {
        this.game = game;
        this.carrieroperator = carrieroperator;
        this.gameUser = gameUser;
        this.store = store;
        this.attach = attach;
        this.gtid = gtid;
        this.account = account;
        this.autoOrderPara = autoOrderPara;
        this.taskCallBackListener = taskCallBackListener;
    }

    /**
     * An App Store coupon order, which also carries the buyer's real name and id number.
     */
    public GenerateOrderTask(Game game, Store store, Face attach, Carrieroperator carrieroperator, GameUser gameUser, Gtid gtid, String account, AutoOrderPara autoOrderPara, OrderExtra orderExtra, OnTaskCallBackListener<ChildResponse<Order>> taskCallBackListener) {
        this(game, store, attach, carrieroperator, gameUser, gtid, account, autoOrderPara, taskCallBackListener);
        this.orderExtra = orderExtra;
    }

    @Override
    public ChildResponse<Order> handleMsg() {
        // A new request per call keeps parameters from an earlier run of this task out of the next
        // one.
        request = new GenerateOrderRequest();
        JSONObject orderDetail = new JSONObject();

        if (game != null) request.addParam("game_id", game.getId());
        if (store != null) request.addParam("merchant_id", store.getStoreId());
        if (attach != null) {
            request.addParam("goods_id", attach.getGoodsid());
            request.addParam("goods_name", attach.getTitle());
            request.addParam("goods_stock", attach.getNumber());
            // Prices are sent as integers in hundredths, truncated by the int cast. For example, a
            // price of 6.5 gives 650, and with a number of 3 the order amount is 650 × 3 = 1950.
            request.addParam("goods_price", (int) DecimalUtils.multiply2(attach.getPrice(), 100.0));
            request.addParam("order_amount", (int) DecimalUtils.multiply2(attach.getPrice() * 100.0, attach.getNumber()));

            orderDetail.put("face_value_title", attach.getTitle());
            orderDetail.put("carrier_id", attach.getCarrierid());
            orderDetail.put("carrier_name", attach.getCarriername());
            orderDetail.put("face_value_id", Long.valueOf(attach.getGoodsid()));
            if (!ValidationUtil.isEmpty(account)) {
                // This account may be replaced below by autoOrderPara's game account when that is
                // not empty.
                orderDetail.put("game_account", account);
            }
        }

        // autoOrderPara takes precedence over gameUser when both are given, and gameUser is then
        // ignored entirely.
        if (autoOrderPara != null) {
        	Logger.error(this, "###########1111##########");
            orderDetail.put("group_id", autoOrderPara.getGroupid());
            orderDetail.put("group_name", autoOrderPara.getGroupname());
            orderDetail.put("server_id", autoOrderPara.getServerid());
            orderDetail.put("server_name", autoOrderPara.getServername());
            orderDetail.put("game_role_name", autoOrderPara.getRolename());
            // Unlike the gameUser branch, this branch puts the game password inside order_detail
            // rather than in a top-level parameter.
            orderDetail.put("game_pwd", autoOrderPara.getGamePassword());
            Logger.error(this,"gameAccount:"+autoOrderPara.getGameAccount());
            if (!ValidationUtil.isEmpty(autoOrderPara.getGameAccount())) {
                orderDetail.put("game_account", autoOrderPara.getGameAccount());
            }
            request.addParam("buyer_account", autoOrderPara.getBuyerAccount());
            // Empty contact fields are replaced with fixed values: "000000" for the phone and
            // "00000000" for QQ.
            if (ValidationUtil.isEmpty(autoOrderPara.getMobileNumber())) request.addParam("buyer_phone", "000000");
            else request.addParam("buyer_phone", autoOrderPara.getMobileNumber());
            if (ValidationUtil.isEmpty(autoOrderPara.getQqNumber())) request.addParam("buyer_qq", "00000000");
            else request.addParam("buyer_qq", autoOrderPara.getQqNumber());
        } else if (gameUser != null) {
        	Logger.error(this, "###########2222##########");
            // gtid is dereferenced here, so it must be non-null on this path. For the platform's
            // own charge type, only fixed contact values are sent and no server or role data goes
            // into order_detail.
            if (Gtid.our_plateform_charge.getState() == gtid.getState()) {
                request.addParam("buyer_phone", "00000");
                request.addParam("buyer_qq", "000000");
            } else {
                request.addParam("buyer_phone", gameUser.getBuyerphone());
                request.addParam("buyer_qq", gameUser.getBuyerqq());
                // Here the password and trade type are top-level parameters, while the group,
                // server and role fields go into order_detail.
                request.addParam("game_pwd", gameUser.getPassword());
                request.addParam("trade_type",gameUser.getTradeType());

                orderDetail.put("group_id", gameUser.getGroupid());
                orderDetail.put("group_name", gameUser.getGroupname());
                orderDetail.put("server_id", gameUser.getServerid());
                orderDetail.put("server_name", gameUser.getServername());
                orderDetail.put("game_role_name", gameUser.getRolename());
            }
        } else {
            // With neither autoOrderPara nor gameUser, only these fixed contact values are sent as
            // buyer data.
            request.addParam("buyer_phone", "00000");
            request.addParam("buyer_qq", "000000");
        }

        GsonUtil.printJson(attach);
        // Added after every branch has filled it. If attach is null and no branch wrote detail
        // fields, an empty object is sent.
        request.addParam("order_detail", orderDetail);
        if (orderExtra != null) {
            request.addParam("idCard", orderExtra.getIdCard());
            request.addParam("idName", orderExtra.getIdName());
        }
        request.addParam("gtId", GtidCodes.codeOf(gtid));
        // gtId and goods_type_id both carry the same GtidCodes code.
        request.addParam("goods_type_id", GtidCodes.codeOf(gtid));
        return new NetClient().doPost(request);
    }

    @Override
    public void handlerBack(ChildResponse<Order> obj) {
        if (ClientResponseValidate.isSuccess(obj)) {
            taskCallBackListener.taskCallBack(obj);
        } else {
            ClientResponseValidate.validate(obj);
        }
    }

    @Override
    public <T extends MsgResponse> void handlerException(T exception) {
    }
}
