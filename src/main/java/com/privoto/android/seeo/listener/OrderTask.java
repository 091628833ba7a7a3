/*
 * Contract for an order submitter. submitOrder takes the chosen game, Face, store, carrier
 * operator, game user, verification code and auto-order parameters. clear and getAccount are its
 * other operations.
 */
package com.privoto.android.seeo.listener;

import com.privoto.android.seeo.bean.AutoOrderPara;
import com.privoto.android.seeo.bean.Carrieroperator;
import com.privoto.android.seeo.bean.Face;
import com.privoto.android.seeo.bean.Game;
import com.privoto.android.seeo.bean.GameUser;
import com.privoto.android.seeo.bean.Store;

public interface OrderTask {

    void submitOrder(Game game, final Face face, final Store store, final Carrieroperator carrieroperator,
                     final GameUser gameUser, String verificationCode, AutoOrderPara autoOrderPara);

    void clear();

    String getAccount();

}
