/*
 * Shows the activity_get_gift layout and nothing more; the initViews and initData hooks are empty,
 * so no views are bound and no data is loaded.
 */
package com.privoto.android.seeo.ui.activity.kickback;

import android.os.Bundle;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;

public class GetGiftActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gift);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
}
