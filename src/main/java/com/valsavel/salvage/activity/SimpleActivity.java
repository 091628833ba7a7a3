/*
 * Shell activity that shows one fragment chosen at run time. The launch helpers put a fully
 * qualified class name under the "name" extra. onCreate creates that BaseFragment subclass by
 * reflection and adds it to the fragment_common container. Key presses go to the fragment first
 * through BaseFragment.onKeyDown. Optional data travels as a Bundle under the "bundle" extra or,
 * in one helper, under a key the caller chooses.
 */
package com.valsavel.salvage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.valsavel.salvage.BaseFragment;
import com.valsavel.salvage.R;
import com.valsavel.salvage.SalvageActivity;
import com.valsavel.salvage.tools.ContextUtils;
import com.valsavel.salvage.util.Logger;

import java.io.Serializable;

/**
 * Activity包裹Fragment的通用壳子, 查看Fragment的通用壳子
 */
public class SimpleActivity extends SalvageActivity implements View.OnClickListener {

    private BaseFragment fragment;
    private String       className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_common);


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        className = getIntent().getStringExtra("name");

        try {
            // This needs a public no-argument constructor. If the class cannot be found, created
            // or accessed, the trace is printed, fragment stays null and an empty transaction is
            // committed.
            fragment = (BaseFragment) Class.forName(className).newInstance();
            transaction.add(R.id.fragment_common, fragment);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        transaction.commit();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A fragment that returns false claims the key, so the activity reports it handled. With
        // no fragment, or when the fragment returns true, normal activity handling runs.
        if (fragment != null && !fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The support FragmentActivity passes results on to the fragment that started the request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(this, "SimpleActivity  Destroyed");
    }


    /*static method*/
    public static void launch(Context context, String className) {
        Intent intent = new Intent(context, SimpleActivity.class);
        intent.putExtra("name", className);
        context.startActivity(intent);
    }

    // key, value不用记死, 直接用Bundle就可以的
    public static void launchForResult(Context context, String className, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, SimpleActivity.class);
        intent.putExtra("name", className);
        intent.putExtra("bundle", bundle);
        // The context is resolved to an activity so that the result is delivered to that activity.
        ContextUtils.toActivity(context).startActivityForResult(intent, requestCode);
    }

    public static void launchFragmentForResult(Fragment from, String className, int requestCode, Bundle bundle) {
        Intent intent = new Intent(from.getContext(), SimpleActivity.class);
        intent.putExtra("name", className);
        intent.putExtra("bundle", bundle);
        // Starting from the fragment sends the result to that fragment's onActivityResult.
        from.startActivityForResult(intent, requestCode);
    }


    public static void launchFragment(Fragment from, String className) {
        Intent intent = new Intent(from.getContext(), SimpleActivity.class);
        intent.putExtra("name", className);
        from.startActivity(intent);
    }

    /**
     * 引用这个launch的, 里面有Serializable的对象
     */
    public static void launchFragmentForResultWithExtra(Fragment from, String className, int requestCode,
                                                        String key, Serializable value) {
        Intent intent = new Intent(from.getContext(), SimpleActivity.class);
        intent.putExtra("name", className);
        // The value goes under the caller's key and no "bundle" extra is set, so the receiving
        // side must read that same key.
        intent.putExtra(key, value);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * 直接class类名的activity
     */
    public static void launchFragmentClassForResult(Fragment from, Class cls, int requestCode) {
        // This one skips the shell and starts the given activity class directly.
        Intent intent = new Intent(from.getContext(), cls);
        from.startActivityForResult(intent, requestCode);
    }




}
