/*
 * Receives an app broadcast and reads an int code from its extras. For code 1003 it runs every
 * background task registered in CacheManager by sending each one an empty message. Any other code,
 * or a missing extra, does nothing beyond loading the login and logging.
 */
package com.privoto.android.seeo.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoto.android.seeo.db.CacheManager;
import com.valsavel.salvage.message.Msg;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgService;
import com.valsavel.salvage.util.Logger;

public class CommonBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (this) {
            // A missing extra gives -1, which matches no case and so runs nothing.
            int result = intent.getIntExtra("common_broadcast_para",-1);
            CacheManager.getInstance().getLogin();
            Logger.error(this,"#############CommonBroadCast##############");
            switch (result){
                // 执行后台任务
                case 1003:
                    // The try wraps the whole loop, so the first task that throws stops the
                    // remaining tasks from being sent.
                    try {
                        for(MsgNetHandler task: CacheManager.getInstance().getBackgroundTasks().values()) {
                            // A new empty Msg is made for each task, so no two sends share a
                            // message object.
                            Msg msg = new Msg();
                            MsgService.send(msg, task);
                            Logger.debug(this, "background task.");
                        }
                    } catch (Exception e) {
                        Logger.error(this, "background tasks error.");
                    }
                    break;
            }

        }
    }

}
