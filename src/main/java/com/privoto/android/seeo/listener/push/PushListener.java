/*
 * Reacts to push SDK events. A new client id is stored in CacheManager, and any incoming push data
 * refreshes the home order list. When the client comes online, push registration runs, but only if
 * the user is logged in and push is turned on.
 */
package com.privoto.android.seeo.listener.push;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.salvage.GeTuiInfo;
import com.igexin.sdk.salvage.OnGetuiPushListener;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.net.task.push.PushRegisterTask;
import com.privoto.android.seeo.ui.fragment.home.HomeOrderFragment;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.util.Logger;

public class PushListener implements OnGetuiPushListener {

    @Override
    public void updateInfo(String cid) {
        GeTuiInfo info = new GeTuiInfo();
        info.setClientId(cid);
        // Replaces the cached info with a fresh object that holds only the client id.
        CacheManager.getInstance().setGeTuiInfo(info);
    }

    @Override
    public void push(String clientData) {
        // The payload is ignored, so every push triggers the same refresh with false.
        HomeOrderFragment.refresh(false);
    }

    @Override
    public void onLineState() {
        boolean login = CacheManager.getInstance().getLogin().isLogin();
        if (login) {
            boolean pushTurnedOn = PushManager.getInstance().isPushTurnedOn(SalvageApplication.getAppContext());
            if (pushTurnedOn) {
                Logger.error(this, "###########Push TurnedOn############");
                PushRegisterTask task = new PushRegisterTask();
                // The task is sent through the message service and also kept in the background
                // task map under its class name, so a later registration overwrites the earlier
                // entry.
                MsgService.send(new Msg(), task);
                CacheManager.getInstance().getBackgroundTasks().put(task.getClass().getName(), task);
            }
        }
    }

}
