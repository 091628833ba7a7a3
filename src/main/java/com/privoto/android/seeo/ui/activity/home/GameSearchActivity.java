package com.privoto.android.seeo.ui.activity.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.game.GameTabAdapter;

/**
 * Game search over the Android and Apple game lists of GameTabAdapter under one search box. The
 * "bundle" extra's "position" picks the page shown first (0 Android, 1 Apple). A tap on a game is
 * handled by the adapter.
 */
public class GameSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText searchEdit;
    private ViewPager viewPager;
    private GameTabAdapter gameTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_search);
        getSupportActionBar().hide();
    }

    @Override
    protected void initViews() {
        searchEdit = findView(R.id.tab_slider_search);
        searchEdit.addTextChangedListener(this);
        findViewById(R.id.tab_slider_cancel).setOnClickListener(this);
        viewPager = findView(R.id.game_search_pager);
    }

    @Override
    protected void initData() {
        gameTabAdapter = new GameTabAdapter(this);
        viewPager.setAdapter(gameTabAdapter);
        ((TabLayout) findView(R.id.game_search_tabs)).setupWithViewPager(viewPager);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        viewPager.setCurrentItem(bundle == null ? 0 : bundle.getInt("position"));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty text brings back the page's full list.
        gameTabAdapter.setTaskKey(s.toString(), viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
