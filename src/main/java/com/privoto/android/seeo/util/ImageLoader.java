/*
 * Shows a goods image. A non-empty URL is loaded through Universal Image Loader with the app's
 * shared display options. An empty URL falls back to a local icon chosen by gtid.
 */
package com.privoto.android.seeo.util;

import android.widget.ImageView;

import com.privoto.android.seeo.BaseApplication;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.enums.Gtid;
import com.valsavel.salvage.tools.ValidationUtil;

/**
 * Title:      展示图片工具类<br>
 */
public class ImageLoader {

    private static final Object TAG = "ImageViewUtil";

    public static void loadGoodsImage(ImageView imageView, String url, String gtid) {
        if (ValidationUtil.isEmpty(url)) {
            // gtid is compared as a string against the enum's state number, so it must match
            // exactly. With no URL, any other gtid leaves the view unchanged.
            if (("" + Gtid.qq_charge.getState()).equals(gtid)) {
                imageView.setImageResource(R.mipmap.q_charge);
            } else if (("" + Gtid.telephone_fare_charge.getState()).equals(gtid)) {
                imageView.setImageResource(R.mipmap.phone_charge);
            }
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, BaseApplication.getDisplayImageOptions());
        }
    }

}
