/*
 * Looks up a game account and works out which goods type and discounts apply to it, doing every
 * network call in handleMsg and handing one response to the listener. A found account is checked
 * for our_plateform_charge_continuous goods first, then android_charge goods, and the matching
 * type's discount is fetched. A not-found account goes straight to the android_charge discount.
 * The helpers read and write the shared fields gameUser, gtid, discount and ourPlateformDiscount,
 * so they depend on the order handleMsg calls them in.
 */
package com.privoto.android.seeo.net.task.goods;

import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.goods.DiscountRequest;
import com.privoto.android.seeo.net.request.goods.FetchAccountRequest;
import com.privoto.android.seeo.net.request.goods.FetchAttachRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.GtidCodes;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.tools.ValidationUtil;
import com.valsavel.salvage.util.Logger;

public class FetchAccountTask implements MsgNetHandler<ChildResponse<GameUser>> {

    private FetchAccountRequest request;
    private FetchAttachRequest fetchAttachRequest;
    private DiscountRequest discountRequest;
    private Gtid gtid;
    private GameUser gameUser;
    private Game game;
    /**
     * Set only as a side effect of discountRequest for the continuous and android types; it stays
     * null if neither stored one.
     */
    private String discount;
    private String ourPlateformDiscount;
    private OnTaskCallBackListener<ChildResponse<GameUser>> taskCallBackListener;

    public FetchAccountTask(Game game, String account, OnTaskCallBackListener<ChildResponse<GameUser>> taskCallBackListener) {
        super();
        this.game = game;
        request = new FetchAccountRequest();
        request.addParam("gameId", game.getId());
        request.addParam("account", account);
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<GameUser> handleMsg() {
        ChildResponse<GameUser> response = new NetClient().doPost(request);
        if (ClientResponseValidate.isSuccess(response)) {
            // gameUser must be stored before fetchAttach runs, since that helper reads its seller
            // and carrier ids.
            gameUser = response.getData();
            ChildResponse<Face> responseFace = fetchAttach(Gtid.our_plateform_charge_continuous);
            if (ClientResponseValidate.isSuccess(responseFace)) {//查询连续充值
                // An empty face list counts as no goods, and only then is the android_charge type
                // tried.
                gameUser.setHasGoods(responseFace.getListData().size() > 0);
                if (!gameUser.isHasGoods()) {
                    ChildResponse<Face> androidResponse = fetchAttach(Gtid.android_charge);
                    if (ClientResponseValidate.isSuccess(androidResponse)) {//安卓商家
                        gameUser.setHasAndoridGoods(androidResponse.getListData().size() > 0);
                        if (gameUser.isHasAndoridGoods()) {
                            gtid = Gtid.android_charge;
                            discountRequest(gtid);
                        }
                    } else {
                        // A failed attach query overwrites the code and message but leaves the
                        // account data set, so the platform discount below is still fetched.
                        response.setCode("OTHER");
                        response.setMsg("查询失败");
                    }
                } else {
                    gtid = Gtid.our_plateform_charge_continuous;
                    discountRequest(gtid);
                }
            } else {
                response.setCode("OTHER");
                response.setMsg("查询失败");
            }
        } else if (ClientResponseValidate.accountNotFound(response)) {
            gtid = Gtid.android_charge;//直接查询
            Logger.error(this, "########NOT_FOUND#########");
            // A null or empty android discount turns the not-found answer into a success holding a
            // blank GameUser with both goods flags false. Otherwise the code is kept and only a
            // blank GameUser is attached.
            if (ValidationUtil.isEmpty(discountRequest(gtid))) {
                GameUser gameUser = new GameUser();
                gameUser.setHasGoods(false);
                gameUser.setHasAndoridGoods(false);
                response.setCode("SUCCESS");
                response.setData(gameUser);
            } else {
                response.setData(new GameUser());
            }
        }
        // A failed lookup carries no data and goes back as it is.
        if (response.getData() == null) {
            return response;
        }
        // The platform discount is requested only while ourPlateformDiscount is still empty, and
        // the field lives on the task object.
        if (ValidationUtil.isEmpty(ourPlateformDiscount)) {
            discountRequest(Gtid.our_plateform_charge);//取平台折扣
            response.getData().setPlateformDiscount(ourPlateformDiscount);
        }
        response.getData().setPlateformDiscount(ourPlateformDiscount);
        // discount is null when no continuous or android discount was stored, e.g. a found account
        // with goods of neither type.
        response.getData().setDiscount(discount);
        return response;
    }

    /**
     * Builds a fresh DiscountRequest per call and stores the result in the discount fields. It
     * returns the discount for the continuous and android types, null for our_plateform_charge,
     * and null when data is missing or the android discount does not exist.
     */
    private String discountRequest(Gtid gtId) {
        discountRequest = new DiscountRequest();
        if (gtId == Gtid.our_plateform_charge_continuous) {
            discountRequest.addParam("gtId", GtidCodes.codeOf(Gtid.our_plateform_charge_continuous));
            if (gameUser != null) {
                discountRequest.addParam("salerId", gameUser.getSellerId());
                discountRequest.addParam("carrierId", gameUser.getCarrier_id());
            }
        } else if (gtId == Gtid.android_charge) {
            discountRequest.addParam("gtId", GtidCodes.codeOf(Gtid.android_charge));
        } else if (gtId == Gtid.our_plateform_charge) {
            discountRequest.addParam("gtId", GtidCodes.codeOf(Gtid.our_plateform_charge));
        }
        discountRequest.addParam("gameId", game.getId());
        ChildResponse<GameUser> discountResponse = new NetClient().doPost(discountRequest);
        if (gtId == Gtid.our_plateform_charge) {
            // A missing or empty platform discount keeps any earlier value instead of overwriting
            // it with null.
            if (discountResponse.getData() != null && !ValidationUtil.isEmpty(discountResponse.getData().getDiscount())) {
                ourPlateformDiscount = discountResponse.getData().getDiscount();
            }
            Logger.error(this, "########our_plateform_charge##########" + ourPlateformDiscount);
        } else {
            Logger.error(this, "########discountRequest##########" + ourPlateformDiscount + "   state:" + gtId.getState());
            // A failed request carries no data: like a missing discount, it returns null and
            // leaves the discount field unchanged.
            if (discountResponse.getData() == null) {
                return null;
            }
            if (gtId.getState() == Gtid.ANDROID_CHARGE) {
                // An android discount reported as not existing returns null and leaves discount
                // unchanged; any other android result is stored and returned through the final
                // return.
                if (ClientResponseValidate.discountNotExist(discountResponse)) {
                    return null;
                } else {
                    discount = discountResponse.getData().getDiscount();
                }
            } else if (gtId.getState() == Gtid.OUR_PLATEFORM_CHARGE_CONTINUOUS) {
                if (discountResponse.getData() != null) {
                    discount = discountResponse.getData().getDiscount();
                }
                return discountResponse.getData().getDiscount();
            }
            return discountResponse.getData().getDiscount();
        }
        return null;
    }

    private ChildResponse<Face> fetchAttach(Gtid gtId) {
        fetchAttachRequest = new FetchAttachRequest();
        fetchAttachRequest.addParam("gameId", game.getId());
        // Non-android types are filtered by the stored seller; android_charge is filtered by
        // carrier instead, and only when that id is non-empty.
        if (gameUser != null && gtId.getState() != Gtid.ANDROID_CHARGE) {
            fetchAttachRequest.addParam("salerId", gameUser.getSellerId());
        }
        // gameUser is read here without a null check, so android_charge may only be passed after
        // gameUser is set, as handleMsg does.
        if (gtId.getState() == Gtid.ANDROID_CHARGE && !ValidationUtil.isEmpty(gameUser.getCarrier_id())) {
            fetchAttachRequest.addParam("carrierId", gameUser.getCarrier_id());
        }
        fetchAttachRequest.addParam("gtId", GtidCodes.codeOf(gtId));
        ChildResponse<Face> responseFace = null;
        try {
            // A thrown error is printed and becomes a null return, so callers get no exception
            // from this request.
            responseFace = new NetClient().doPostList(fetchAttachRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseFace;

    }

    @Override
    public void handlerBack(ChildResponse<GameUser> response) {
        taskCallBackListener.taskCallBack(response);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T msgResponse) {

    }

}
