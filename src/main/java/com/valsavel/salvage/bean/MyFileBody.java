/*
 * Replaces the bytes of a multipart file part with a re-saved copy of the given image. The
 * constructor loads the source file through ThumbnailLoader with a requested size of 720 by 720
 * and saves the result as upload.png in the "shot" folder. writeTo, getContentLength, getFilename
 * and getFile then all refer to that copy, not to the file passed to the superclass.
 */
package com.valsavel.salvage.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.widget.image.FolderHelper;
import com.valsavel.salvage.widget.image.ImageSaver;
import com.valsavel.salvage.widget.image.ThumbnailLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class MyFileBody extends FileBody {
    private File tempFile;
    private File uploadFile;
    private File fileFolder;

    public MyFileBody(File file, String mimeType) {
        super(file, mimeType);
        tempFile = file;
        Context context = SalvageApplication.getAppContext();
        fileFolder = new FolderHelper.Folder(context, "shot").folder;
        // The folder chain is created if missing so that ImageSaver has a directory to write into.
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
        uploadFile = new File(fileFolder, "upload.png");
        Bitmap bitmap = new ThumbnailLoader().load(Uri.fromFile(tempFile), 720, 720);
        ImageSaver.save(bitmap, uploadFile, true);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        // Streams the saved copy in 4096-byte chunks; the finally block closes the input even when
        // a write throws.
        InputStream in = new FileInputStream(uploadFile);
        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }
    }

    @Override
    public long getContentLength() {
        return uploadFile.length();
    }

    @Override
    public String getFilename() {
        return uploadFile.getName();
    }

    @Override
    public File getFile() {
        return uploadFile;
    }

}
