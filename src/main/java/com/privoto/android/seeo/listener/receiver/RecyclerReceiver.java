/*
 * A broadcast receiver that only writes a debug log line on every intent it receives, without
 * reading the context or intent.
 */
package com.privoto.android.seeo.listener.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsavel.salvage.util.Logger;

public class RecyclerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(this, "#############RecyclerReceiver##############");

    }

}
