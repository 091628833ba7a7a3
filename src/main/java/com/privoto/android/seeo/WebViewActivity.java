/*
 * Registers each instance in ActivityStack under its class name plus creation time and removes
 * that key on destroy, ending the process once the stack reports no entries; the view and data
 * setup hooks are empty.
 */
package com.privoto.android.seeo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.common.ActivityStack;

public class WebViewActivity extends BaseActivity {

    /**
     * Creation time in milliseconds, used as the key suffix in both add and remove so the two
     * calls match the same entry.
     */
    public long timestamp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timestamp = System.currentTimeMillis();
        ActivityStack.add(getClass().getName() + timestamp);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {

        ActivityStack.remove(getClass().getName() + timestamp);
        Logger.debug(this, "pages:" + ActivityStack.size());
        // 当前页面全部destroy完成后，完全退出app
        if (ActivityStack.size() == 0) {
            System.exit(0);
        }
        super.onDestroy();
    }
}
