package com.valsavel.salvage.support;

import android.content.Context;
import android.net.Uri;

import com.valsavel.salvage.helper.download.Downloader;
import com.valsavel.salvage.widget.image.FolderHelper;

import java.io.File;

/**
 * 类描述：下载文件到应用的 apk 文件夹
 */
public class DownloadHelper {

    /**
     * Downloads the url with a progress dialog into the "apk" folder, under the url's file name.
     */
    public static void startDownload(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = "download.apk";
        }
        File file = new File(FolderHelper.getFolder(context, "apk"), name);
        new Downloader(context, true).download(name, url, file.getPath());
    }
}
