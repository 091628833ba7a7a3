/*
 * Shows the header used when binding a store: it loads the game picture and the store logo into
 * two image views and writes a label naming the store. onCreateView inflates the layout only once
 * and passes it to setupViews; this fragment then fills in bindViews and initData. initData reads
 * the inherited game and store fields, so both must be set before it runs.
 */
package com.privoto.android.seeo.ui.account.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.listener.Hook;

public class BindStoreHeaderFragment extends OrderBaseFragment implements Hook {

    private ImageView gameImage, storeImage;
    private TextView  creatingText;

    public static BindStoreHeaderFragment newInstance(Bundle bundle) {
        BindStoreHeaderFragment fg = new BindStoreHeaderFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // contentView survives view recreation, so a later call returns the cached view and sets
        // initialized instead of inflating a second copy.
        if (contentView == null) {
            View view = inflater.inflate(R.layout.fragment_generate_order_header_bind_store, null);
            contentView = setupViews(view);
        } else {
            initialized = true;
        }
        return contentView;
    }

    @Override
    protected void bindViews(View parent) {
        super.bindViews(parent);
        gameImage = findView(parent, R.id.game_generate_new_img);
        storeImage = findView(parent, R.id.store_generate_new_img);
        creatingText = findView(parent, R.id.be_creating_game_account);
    }

    @Override
    protected void initData(View parent) {
        super.initData(parent);
        ImageLoader.getInstance().displayImage(game.getPic_url(),
                                             gameImage, BaseApplication.getDisplayImageOptions());
        ImageLoader.getInstance().displayImage(store.getLogoImgUrl(),
                                             storeImage, BaseApplication.getDisplayImageOptions());
        // The label is two string resources joined around the store name, in the order is_creating
        // + store name + version_game_account.
        creatingText.setText(getString(R.string.is_creating) + store.getStoreName() + getString(R.string.version_game_account));
    }

}
