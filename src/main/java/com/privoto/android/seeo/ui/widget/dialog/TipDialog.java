package com.privoto.android.seeo.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privoto.android.seeo.R;
import com.valsavel.salvage.util.PreferenceStore;

/**
 * Tip on the real-name details an App Store charge asks for. "Don't show again" stores
 * isTipApplePay = "false", which the charge screen checks before it shows the tip.
 */
public class TipDialog {

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Dialog build() {
            return new AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_tip)
                    .setMessage(R.string.apple_pay_tip)
                    .setPositiveButton(R.string.tip_known, null)
                    .setNegativeButton(R.string.tip_not_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceStore.getInstance().putString("isTipApplePay", "false");
                        }
                    })
                    .create();
        }
    }
}
