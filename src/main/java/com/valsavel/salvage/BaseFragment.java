/*
 * Base fragment with helpers its subclasses share: starting an activity with a bundle under the
 * "bundle" extra, turning on the host's up button, a typed view lookup, and a key hook that
 * SimpleActivity checks before its own key handling.
 */
package com.valsavel.salvage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Fragment基类, 用于自动返回功能
 */
public class BaseFragment extends Fragment {

    protected ActionBar actionBar;

    protected void start(Context context, Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    protected void setupActionBar() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }


    /**
     * Returning true lets SimpleActivity pass the key on to its normal handling. A subclass
     * returns false to have the activity consume the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @SuppressWarnings({"unchecked", "unused"})
    public <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

}
