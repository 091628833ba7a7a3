/*
 * Holds one file for upload, taken from a local File, a path, an http URL or a ready byte array,
 * and hands back its name, bytes and MIME type. Bytes from a File are loaded on the first
 * getContent call and then cached; getMimeType calls getContent and sniffs the leading bytes
 * through getFileSuffix. getFileName falls back to the File's name only when no name was given, so
 * an item built from bytes has only the name passed in.
 */
package com.privoto.android.seeo.bean;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 文件上传Bean
 */
public class FileItem {
    /**
     * When both file and content are set, getContent returns content and never reads file.
     */
    private File file;
    private byte[] content;
    private String mimeType;
    private String fileName;

    public FileItem(File file) {
        this.file = file;
    }

    public FileItem(String url) {
        // Any string beginning with http, including https, is downloaded here on the calling
        // thread, so on Android this constructor must run off the main thread; content is null if
        // the download fails, and the name is fixed to 1.jpg whatever the data is.
        if (url.startsWith("http")) {
            content = getBytesFromNet(url);
            fileName = "1.jpg";
        } else {
            this.file = new File(url);
        }
    }

    public FileItem(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }

    public FileItem(String fileName, byte[] content, String mimeType) {
        this(fileName, content);
        this.mimeType = mimeType;
    }


    public String getFileName() {
        if (fileName == null && file != null && file.exists()) {
            fileName = file.getName();
        }
        return fileName;
    }

    public String getMimeType() {
        // The result is cached even when content was null and the type fell back to
        // application/octet-stream, so a later successful load does not change it.
        if (mimeType == null) {
            mimeType = getMimeType(getContent());
        }
        return mimeType;
    }

    public byte[] getContent() {
        if (content == null && file != null && file.exists()) {
            try {
                // The length is cast to int, so the file must fit in one array; on IOException
                // content stays null and the next call tries the read again.
                byte[] data = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                in.readFully(data);
                in.close();
                content = data;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.print("##########22222222###########");
        }
        return content;
    }

    //把bitmap转成byte
    public byte[] getBitmapByte(Bitmap bit) {
        // Quality 100 is the highest JPEG setting; the bytes are only returned, not stored in this
        // item.
        ByteArrayOutputStream ss = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, ss);
        try {
            ss.flush();
            ss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ss.toByteArray();
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }


    public static String getMimeType(byte[] file) {
        String fileHead = getFileSuffix(file);
        return "JPG".equals(fileHead) ? "image/jpeg" : "GIF".equals(fileHead) ? "image/gif" : "PNG".equals(fileHead) ? "image/png" : "BMP".equals(fileHead) ? "image/bmp" : "application/octet-stream";
    }

    public static String getFileSuffix(byte[] file) {
        // At least 10 bytes are required because the JFIF test reads up to index 9; shorter or
        // null input yields null, which getMimeType maps to application/octet-stream.
        if (file == null || file.length < 10) {
            return null;
        }

        String type = null;
        if (file[0] == 'G' && file[1] == 'I' && file[2] == 'F') {
            type = "GIF";
        } else if (file[1] == 'P' && file[2] == 'N' && file[3] == 'G') {
            type = "PNG";
        } else if (file[6] == 'J' && file[7] == 'F' && file[8] == 'I' && file[9] == 'F') {
            type = "JPG";
        } else if (file[0] == 'B' && file[1] == 'M') {
            type = "BMP";
        }
        return type;
    }

    //获取网络图片转成byte
    public static byte[] getBytesFromNet(String url) {
        // Returns null on any failure, because data is assigned only after the whole stream has
        // been read. The stream is read one byte at a time and closed either way.
        byte[] data = null;
        try (InputStream get = new DataInputStream(new URL(url).openStream())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int d;
            while ((d = get.read()) != -1) {
                out.write(d);
            }

            data = out.toByteArray();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
