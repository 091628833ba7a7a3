/*
 * Base activity for the app. Each instance locks itself to portrait, registers with
 * ActivityCollect on create, unregisters on destroy, and closes when the action bar's home item is
 * picked. A DestroyCallback set through setContentFragment is told when the activity is destroyed.
 * Permission results are not handled here; they are passed to whatever listener CallbackHolder
 * holds, which is how PermissionChecker gets its answer. Static helpers start other activities,
 * with or without a bundle or a result.
 */
package com.valsavel.salvage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.valsavel.salvage.callback.DestroyCallback;
import com.valsavel.salvage.tools.ActivityCollect;
import com.valsavel.salvage.tools.ContextUtils;
import com.valsavel.salvage.util.CallbackHolder;

public class SalvageActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private DestroyCallback contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //强制竖屏设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActivityCollect.addActivity(this);
    }

    public static void start(Context context, Class cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    /**
     * Unlike the bundle overload, this one resolves the context to an activity through
     * ContextUtils before starting.
     */
    public static void start(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        ContextUtils.toActivity(context).startActivity(intent);
    }

    /**
     * Starting from the resolved activity makes the result come back to that activity's
     * onActivityResult.
     */
    public static void startForResult(Context context, Class cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        ContextUtils.toActivity(context).startActivityForResult(intent, requestCode);
    }

    public void setContentFragment(DestroyCallback contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollect.removeActivity(this);
        // The callback is optional, and it runs after the activity has been unregistered.
        if (contentFragment != null) {
            contentFragment.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The cast is unchecked, so a wrong target type only fails with a ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(int resId) {
        return (T) findViewById(resId);
    }


    /**
     * 权限申请的结果转交给当前注册的监听者
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (CallbackHolder.getInstance().getListener() != null) {
            CallbackHolder.getInstance().getListener().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
