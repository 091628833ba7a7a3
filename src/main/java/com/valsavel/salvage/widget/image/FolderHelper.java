package com.valsavel.salvage.widget.image;

import android.content.Context;

import java.io.File;

/**
 * 类描述：应用的文件夹（下载的 apk、上传的截图等）
 */
public class FolderHelper {

    /**
     * A named folder of the app: under the app's external files when there are any, else its
     * internal files.
     */
    public static class Folder {
        public final File folder;

        public Folder(Context context, String name) {
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            folder = new File(base, name);
        }
    }

    public static File getFolder(Context context, String name) {
        File folder = new Folder(context, name).folder;
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
