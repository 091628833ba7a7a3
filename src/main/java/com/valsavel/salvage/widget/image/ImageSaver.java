/*
 * Writes a Bitmap to a file as PNG and reports whether the write worked, recycling the bitmap when
 * asked.
 */
package com.valsavel.salvage.widget.image;

import android.graphics.Bitmap;

import com.valsavel.salvage.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：把图片存为 PNG 文件
 */
public class ImageSaver {

    /**
     * Writes the bitmap to the file as PNG; recycles the bitmap afterwards when asked.
     */
    public static boolean save(Bitmap bitmap, File file, boolean recycle) {
        // A null bitmap returns false before the file is opened, so nothing is created or
        // recycled.
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error("ImageSaver", "save failed:" + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // This runs in finally, so the bitmap is recycled whether or not the write succeeded;
            // the caller must not use it afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
