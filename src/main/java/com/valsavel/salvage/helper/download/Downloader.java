/*
 * Downloads a URL to a local file on a background thread and, on success, hands the file to
 * VersionUpdate.openApk. The worker thread posts length, progress, success and error messages to
 * mHandler, which runs on the thread that built the Downloader and updates the shared progress
 * dialog. The dialog's cancel paths post a cancel message to the same handler. The downloading
 * flag links the two sides: cancel or error clears it, and the read loop stops at its next check
 * and sends no error message. The instance must be built on a Looper thread before download is
 * called.
 */
package com.valsavel.salvage.helper.download;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.valsavel.salvage.AppResources;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 下载器
 * 
 */
public class Downloader {

    /**
     * Used for the dialog, the connectivity lookup, the error toast and opening the downloaded
     * file.
     */
    public Context                      mContext = null;

    // 下载各种状态
    public final int                    DOWNLOAD_STATUS_PROGRESS = 0;
    /**
     * These final fields have constant initializers, so they count as constant expressions and can
     * serve as case labels in the handler's switch.
     */
    public final int                    DOWNLOAD_STATUS_SUCCESS  = 1;
    public final int                    DOWNLOAD_STATUS_ERROR    = 2;
    public final int                    DOWNLOAD_STATUS_CANCEL   = 3;
    public final int                    DOWNLOAD_STATUS_LENGTH   = 4;

    /**
     * Written on the worker thread before the LENGTH message is sent, and read by the handler.
     * HttpURLConnection reports -1 when the server gives no length.
     */
    private int                         contentLength;                   // 下载内容长度
    /**
     * Both timeouts are 30 × 1000 = 30000 ms.
     */
    private int                         connectTimeout           = 30                              * 1000;
    private int                         readTimeout              = 30                              * 1000;
    /**
     * Stays null unless configureProxy finds a mobile network with a default proxy host. Once set,
     * it is reused by later downloads on this instance.
     */
    private Proxy                       proxy                    = null;

    private boolean                     showProgress;                    // 是否显示下载进度条
    /**
     * Running byte total, summed on the handler thread from progress messages and reset when the
     * dialog is dismissed.
     */
    private int                         downloadedBytes          = 0;
    /**
     * Static, so one reference is shared by every Downloader, and a newer download replaces it.
     */
    public static DownloadProgressDialog currentDialog;
    /**
     * Starts true and is cleared by a cancel or an error. Only setDownloading changes it.
     */
    private boolean                     downloading              = true;                           // 是否继续下载

    /**
     * A Handler built without a Looper binds to the thread constructing this object, so every
     * dialog update and toast runs there.
     */
    private Handler                     mHandler                 = new Handler() {

                                                                     @Override
                                                                     public void handleMessage(Message msg) {
                                                                         // Progress messages already queued when a cancel
                                                                         // dismisses the dialog find currentDialog null, and
                                                                         // this catch absorbs the resulting exception.
                                                                         try {
                                                                             switch (msg.what) {
                                                                                 // The worker posts this before the read loop, and
                                                                                 // messages from one thread arrive in order, so the
                                                                                 // max is set before any progress update.
                                                                                 case DOWNLOAD_STATUS_LENGTH:
                                                                                     // 更新长度
                                                                                     currentDialog.setMax(contentLength);
                                                                                     break;
                                                                                 // The worker sees the cleared flag at its next loop
                                                                                 // check, returns false and, with the flag false,
                                                                                 // posts no error.
                                                                                 case DOWNLOAD_STATUS_CANCEL:
                                                                                     // 取消下载
                                                                                     dismissDialog();
                                                                                     setDownloading(false);
                                                                                     break;
                                                                                 // arg2 carries one read's byte count. For example,
                                                                                 // reads of 1024, 1024 and 300 bytes give 2348.
                                                                                 case DOWNLOAD_STATUS_PROGRESS:
                                                                                     // 更新进度条
                                                                                     downloadedBytes = downloadedBytes + msg.arg2;
                                                                                     currentDialog.setProgress(downloadedBytes);
                                                                                     break;
                                                                                 // obj holds the local path passed to download.
                                                                                 case DOWNLOAD_STATUS_SUCCESS:
                                                                                     // 下载成功
                                                                                     dismissDialog();
                                                                                     String path = (String) msg.obj;
                                                                                     VersionUpdate.openApk(mContext, new File(path));
                                                                                     break;
                                                                                 // The dialog is closed before the toast, and the
                                                                                 // flag is cleared so that later loop checks stop.
                                                                                 case DOWNLOAD_STATUS_ERROR:
                                                                                     // 下载失败
                                                                                     dismissDialog();
                                                                                     Toast.makeText(mContext, AppResources.StringResources.download_error, Toast.LENGTH_LONG).show();
                                                                                     setDownloading(false);
                                                                                     break;
                                                                             }
                                                                             super.handleMessage(msg);
                                                                         } catch (Exception e) {
                                                                             e.printStackTrace();
                                                                         }
                                                                     }
                                                                 };

    /**
     * showProgress controls whether a dialog is shown and whether length and progress messages are
     * posted.
     */
    public Downloader(Context context, boolean showProgress) {
        mContext = context;
        this.showProgress = showProgress;
    }

    // 开始下载
    public void download(CharSequence progressText, final String url, final String path) {
        // Both listeners post the same cancel message, so either way of cancelling follows one
        // path on the handler thread.
        if (showProgress) {
            currentDialog = DialogHelper.showProgressDialog(mContext, "", progressText, true,
                    new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Message message = new Message();
                            message.what = DOWNLOAD_STATUS_CANCEL;
                            message.obj = path;
                            mHandler.sendMessage(message);
                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Logger.error(this, "##############onClick################");
                            Message message = new Message();
                            message.what = DOWNLOAD_STATUS_CANCEL;
                            message.obj = path;
                            mHandler.sendMessage(message);
                        }
                    });
            // With back-key and outside-touch cancelling turned off, the cancel button's click
            // listener is what lets the user stop.
            currentDialog.setCancelable(false);
            currentDialog.setCanceledOnTouchOutside(false);
        }

        // Network and file work run off the handler thread. Results come back only as messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isSuccess = downloadSafely(mContext, url, path);
                if (isSuccess) {
                    Message message = new Message();
                    message.what = DOWNLOAD_STATUS_SUCCESS;
                    message.obj = path;
                    // A false result with the flag still set means failure; a cleared flag means
                    // the user cancelled, so no error is posted.
                    mHandler.sendMessage(message);
                } else if (isDownloading()) {
                    // 发送下载失败消息（取消下载时不发）
                    Message message = new Message();
                    message.what = DOWNLOAD_STATUS_ERROR;
                    message.obj = path;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 下载，出现异常时返回false
     */
    public boolean downloadSafely(Context context, String serverPath, String localPath) {
        // downloadFile catches only IOException, so this wrapper turns any other exception into a
        // false result.
        boolean isSuccess = false;
        try {
            isSuccess = downloadFile(context, serverPath, localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    // 配置代理信息
    private void configureProxy() {
        // Uses the active network and only looks up a proxy for mobile connections. With no usable
        // network, proxy keeps its previous value.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            return;
        }
        int netType = netInfo.getType();
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            // A null default host leaves proxy unchanged, and the connection then opens directly.
            if (proxyHost != null) {
                InetSocketAddress proxyAddress = new InetSocketAddress(proxyHost, port);
                proxy = new Proxy(Proxy.Type.HTTP, proxyAddress);
            }
        }
    }

    /**
     * Description:文件下载
     */
    public boolean downloadFile(Context context, String serverPath, String localPath) {
        // Connects, streams the body to localPath in 1024-byte chunks while posting progress, and
        // returns true only when the stream ended with the flag still set.
        InputStream input = null;
        FileOutputStream out = null;
        try {
            configureProxy();
            URL url = new URL(serverPath);
            HttpURLConnection connection;
            if (proxy != null) {
                connection = (HttpURLConnection) url.openConnection(this.proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // 可以做输入
            connection.setDoInput(true);
            // getContentLength connects implicitly, so the connect call that follows has no
            // further effect.
            contentLength = connection.getContentLength();
            connection.connect();
            input = connection.getInputStream();
            File apkFile = new File(localPath);
            Logger.error(this, "apk path:" + localPath);
            // createNewFile returns false for an existing file, and the FileOutputStream then
            // truncates that file.
            apkFile.createNewFile();
            out = new FileOutputStream(apkFile);
            // 发送消息更新进度条最大长度
            if (showProgress) {
                Message message = new Message();
                message.what = DOWNLOAD_STATUS_LENGTH;
                mHandler.sendMessage(message);
            }
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            // read runs before the flag check, so after a cancel one more chunk is read but not
            // written. A read of -1 at end of stream, or of 0, ends the loop.
            while ((bufferLength = input.read(buffer)) > 0 && isDownloading()) {
                out.write(buffer, 0, bufferLength);
                // 更新进度条进度
                if (showProgress) {
                    Message message = new Message();
                    message.what = DOWNLOAD_STATUS_PROGRESS;
                    message.arg2 = bufferLength;
                    mHandler.sendMessage(message);
                }
            }
            // A cancel mid-way returns false and leaves the partly written file in place.
            return isDownloading();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed on every path, including after an IOException.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException.
        return false;
    }

    // 关闭进度条
    private void dismissDialog() {
        // Resetting downloadedBytes makes the next dialog count from zero. Nothing changes when no
        // dialog is open.
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
                downloadedBytes = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by the worker's loop and by its post-download branch.
     */
    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Called from the handler on cancel and error.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
