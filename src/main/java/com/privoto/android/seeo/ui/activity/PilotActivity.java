/*
 * Decides on launch whether to show the guide pages or to go straight on, then pages through a
 * string array in a ViewPager. The skip path and the enter button both end in enter, which starts
 * MainActivity only when there is no "bundle" extra and then finishes. The extra thus separates a
 * launch from a reopened guide.
 */
package com.privoto.android.seeo.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privoto.android.seeo.BaseActivity;
import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.db.CacheManager;

/**
 * Launch page and feature guide. The launcher shows the guide until it has been seen once
 * (Login.pilot, which CacheManager.setLogin sets), then leads into MainActivity. AboutFragment
 * opens it again with a "bundle" extra; then it only closes at the end.
 */
public class PilotActivity extends BaseActivity implements View.OnClickListener {

    private String[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the extra the guide shows even after it was seen; without it, a guide already seen
        // is skipped.
        if (!getIntent().hasExtra("bundle") && CacheManager.getInstance().getLogin().isPilot()) {
            enter();
            // Returning skips setContentView, so no layout is built for a screen that enter has
            // already finished.
            return;
        }
        setContentView(R.layout.activity_pilot);
        getSupportActionBar().hide();
    }

    @Override
    protected void initViews() {
        pages = getResources().getStringArray(R.array.pilot_pages);
        ViewPager pager = findView(R.id.pilot_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(PilotActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(28);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.pilot_enter).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Storing the Login through setLogin marks the guide as seen.
        CacheManager.getInstance().setLogin(CacheManager.getInstance().getLogin());
        enter();
    }

    private void enter() {
        // With the extra no MainActivity is started; the screen only finishes.
        if (!getIntent().hasExtra("bundle")) {
            start(this, MainActivity.class);
        }
        finish();
    }
}
