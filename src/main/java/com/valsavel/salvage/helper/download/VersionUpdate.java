/*
 * Asks the user, on the screen currently on top, whether to install a newer version described by
 * versionInfo, then gets the install package to them. Accepting hands this object to
 * PermissionChecker as its FlagCallback, and onValueChanged runs startUpdate. startUpdate reuses
 * an already saved archive if it parses as a package, and otherwise passes the URL to Downloader.
 * The dialog is held in a static field and reused while its owner is still the top screen. The
 * static forceExitListener is shared with openApk and is called when a forced update is declined,
 * or once the installer is launched below Android N.
 */
package com.valsavel.salvage.helper.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.valsavel.salvage.AppResources;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.bean.VersionInfo;
import com.valsavel.salvage.callback.ActivityCallback;
import com.valsavel.salvage.callback.FlagCallback;
import com.valsavel.salvage.tools.ActivityCollect;
import com.valsavel.salvage.tools.ActivityUtil;
import com.valsavel.salvage.permission.PermissionChecker;
import com.valsavel.salvage.util.Logger;
import com.valsavel.salvage.widget.image.FolderHelper;

import java.io.File;

/**
 * App版本更新
 *
 */
public class VersionUpdate implements FlagCallback {

    /**
     * Supplies the version name, release note, forced flag and download URL.
     */
    private VersionInfo versionInfo;
    // APK下载路径
    private File      apkDir;
    /**
     * Target path built from the version name in startUpdate.
     */
    private File      apkFile;
    /**
     * Used for resource strings and the apk folder. activity is set only by showUpdateDialog, so
     * startUpdate relies on that method having run first.
     */
    private Context   context;
    private Activity  activity;
    // 对话框
    private static AlertDialog updateDialog;
    // 保证程序强制升级退出的回调
    public static   ActivityCallback forceExitListener;

    public VersionUpdate(Context context, VersionInfo versionInfo, String prefix) {
        this.versionInfo = versionInfo;
        this.context = context;
        this.prefix = prefix;
    }

    private String prefix;
    /**
     * downloadingText is filled only when a new dialog is built and is later passed to Downloader
     * as its message.
     */
    private String downloadingText,topActivityName;
    public void showUpdateDialog() {
        // A Downloader dialog that is still showing blocks a second prompt from stacking over it.
        if (Downloader.currentDialog != null && Downloader.currentDialog.isShowing()) {
            return;
        }
        // ActivityUtil reads the class name of the top task's activity; a null name means there is
        // nowhere to show the prompt.
        topActivityName = ActivityUtil.getTopActivityName(
                SalvageApplication.getAppContext());
        Logger.error(this,"###########showUpdateDialog##############"+topActivityName);
        if (topActivityName == null) {
            Logger.error(this,"#########2222#########");
            return;
        }
        // Only activities registered in ActivityCollect can be found, so an unregistered top
        // screen gets no dialog.
        activity = ActivityCollect.getActivity(topActivityName);
        if (activity == null || activity.isFinishing()) {
            Logger.error(this,"#########3333#########");
            return;
        }
        // Any exception while building or showing the dialog is caught and ignored, and no dialog
        // appears.
        try {
            // A dialog left on another screen, such as a destroyed one, can't show here, so a new one is made
            if (updateDialog == null || updateDialog.getOwnerActivity() != activity) {
                // Both strings put the version name into format resources.
                String title = context.getResources().getString(
                        AppResources.StringResources.version_update_newver,
                        versionInfo.getVersionName());
                downloadingText = context.getResources().getString(
                        AppResources.StringResources.version_downloading,
                        versionInfo.getVersionName());
                // 有新版本，弹出对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity).setTitle(title)
                        .setMessage(versionInfo.getVersionNote())
                        .setPositiveButton(AppResources.StringResources.version_update_immediately,
                                new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            android.content.DialogInterface dialog,
                                            int which) {
                                        // Clearing the static field makes the next
                                        // showUpdateDialog call build a fresh dialog.
                                        updateDialog = null;
                                        // Request code 3001 and this object as the callback whose
                                        // onValueChanged starts the update.
                                        new PermissionChecker(activity, 3001, VersionUpdate.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                                    }
                                });
                builder.setNegativeButton(AppResources.StringResources.version_cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int w) {
                                updateDialog = null;
                                // Declining a forced update hands the activity to
                                // forceExitListener; a normal decline only closes the dialog.
                                if (versionInfo.isForced()) {
                                    if (forceExitListener != null){
                                        forceExitListener.onActivityReady(activity);
                                    }
                                }
                            }
                        });
                updateDialog = builder.create();
                // Recording the owner lets the reuse check compare it with the current top
                // activity.
                updateDialog.setOwnerActivity(activity);
                // With both flags off, back presses and outside taps cannot dismiss the dialog, so
                // the user must pick a button and the forced-exit branch stays reachable.
                updateDialog.setCancelable(false);
                updateDialog.setCanceledOnTouchOutside(false);
            }
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Below Android N the file URI goes straight to the installer and forceExitListener then gets
     * the top activity. From N on, a FileProvider content URI is used, and it needs a read grant.
     * Exceptions are ignored.
     */
    public static void openApk(Context context, File file){
        try{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Logger.error("VersionUpdate","##############openApk#############"+file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // The new-task flag lets a non-activity context start the installer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (forceExitListener != null){
                    forceExitListener.onActivityReady(ActivityUtil.getTopActivity());
                }
            } else {
                // The authority, package name plus ".fileProvider", must match the one the
                // provider is declared with, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".fileProvider",
                        file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        }catch (Exception e){
        }
    }

    /**
     * 判断apk是否可用
     */
    public static boolean isApkArchive(String filePathName) {
        // getPackageArchiveInfo gives null when the file cannot be parsed as a package, for
        // example a truncated one. That file is then downloaded again.
        PackageInfo info = SalvageApplication.getAppContext().getPackageManager().getPackageArchiveInfo(filePathName, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return false;
        }

        return true;
    }

    private void startUpdate() {
        apkDir = FolderHelper.getFolder(context, "apk");
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        // getName keeps only the last path segment, so a version name "2.1/beta" yields "beta.apk"
        // inside apkDir.
        apkFile = new File(apkDir, new File(versionInfo.getVersionName() + ".apk").getName());
        // A saved archive that still parses is opened directly. Otherwise it is downloaded to that
        // same path, which the next call can reuse.
        if (apkFile.exists() && isApkArchive(apkFile.getPath())){
            openApk(activity,apkFile);
        }else{
            Logger.error(this,"########222########"+versionInfo.getApkFileUrl());
            Downloader downloader = new Downloader(activity,true);
            downloader.download(downloadingText, versionInfo.getApkFileUrl(), apkFile.getPath());
        }
    }

    /**
     * Runs startUpdate on every call, whatever the flag is.
     */
    @Override
    public void onValueChanged(boolean flag) {
        startUpdate();
    }
}
