/*
 * Shows the game-charge header, which holds only the game's picture. onCreateView inflates the
 * layout once and keeps it in contentView; a later call returns that cached view and sets
 * initialized. bindViews finds the image view, and initData loads game.getPic_url() into it.
 */
package com.privoto.android.seeo.ui.account.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;

/**
 * 游戏充值Header
 */
public class GameChargeHeaderFragment extends OrderBaseFragment {

    private ImageView gameImage;

    public static GameChargeHeaderFragment newInstance(Bundle bundle) {
        GameChargeHeaderFragment fg = new GameChargeHeaderFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            View view = inflater.inflate(R.layout.fragment_generate_order_header, null);
            contentView = setupViews(view);
        } else {
            initialized = true;
        }
        return contentView;
    }

    @Override
    protected void bindViews(View parent) {
        super.bindViews(parent);
        gameImage = findView(parent, R.id.game_charge_img);
    }

    @Override
    protected void initData(View parent) {
        super.initData(parent);
        // game is inherited and must be set before initData runs, because its picture URL is read
        // here without a check.
        ImageLoader.getInstance().displayImage(game.getPic_url(),
                                             gameImage, BaseApplication.getDisplayImageOptions());
    }

}
