package com.valsavel.salvage.widget.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * 类描述：按最大宽高缩小解码图片
 */
public class ThumbnailLoader {

    /**
     * Decodes the file behind the uri, sampled down so that it fits maxWidth by maxHeight.
     */
    public Bitmap load(Uri uri, int maxWidth, int maxHeight) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
