/*
 * Opens a chat with the given account number through the mqqwpa URL scheme, and shows a toast
 * instead when no installed app takes the intent.
 */
package com.valsavel.salvage.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsavel.salvage.AppResources;
import com.valsavel.salvage.tools.ToastUtil;

/**
 * open qq chat
 * 
 */
public class QqChatOpener {

    /**
     * open qq chat, the qq must be installed
     */
    public static void openQqChat(Context context, String qq) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            // startActivity throws when no activity resolves the URI, and that exception lands
            // here.
            ToastUtil.showToast(context.getString(AppResources.StringResources.qq_not_installed));
        }
    }
}
