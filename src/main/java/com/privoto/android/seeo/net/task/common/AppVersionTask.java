/*
 * Checks for a newer app version by posting the installed version name with terminal "1", then
 * decides whether to show an update dialog. The listener is never invoked; only whether it is null
 * matters. With a listener, a matching version shows a "newest version" toast, and any other
 * version is recorded and offered. Without one, the version is recorded in the Version table. The
 * dialog then appears when VersionTool reports a forced update, or when the version was not stored
 * before and differs from the installed one. A successful check also removes this task from the
 * cached background task list.
 */
package com.privoto.android.seeo.net.task.common;

import android.content.pm.PackageInfo;

import com.j256.ormlite.dao.Dao;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.bean.Version;
import com.privoto.android.seeo.db.CacheManager;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.privoto.android.seeo.net.ClientResponseValidate;
import com.privoto.android.seeo.net.NetClient;
import com.privoto.android.seeo.net.request.common.AppVersionRequest;
import com.privoto.android.seeo.net.response.ChildResponse;
import com.privoto.android.seeo.util.VersionTool;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.bean.VersionInfo;
import com.valsavel.salvage.helper.download.VersionUpdate;
import com.valsavel.salvage.tools.ToastUtil;
import com.valsavel.salvage.message.MsgNetHandler;
import com.valsavel.salvage.message.MsgResponse;
import com.valsavel.salvage.message.OnTaskCallBackListener;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;

import java.sql.SQLException;

public class AppVersionTask implements MsgNetHandler<ChildResponse<Version>> {

    private AppVersionRequest request;
    private OnTaskCallBackListener<ChildResponse<Version>> taskCallBackListener;

    public AppVersionTask(OnTaskCallBackListener<ChildResponse<Version>> taskCallBackListener) {
        request = new AppVersionRequest();
        request.addParam("version", DeviceInfo.getInstance().getPackageInfo().versionName);
        request.addParam("terminal", "1");
        this.taskCallBackListener = taskCallBackListener;
    }

    @Override
    public ChildResponse<Version> handleMsg() {
        return new NetClient().doPost(request);
    }

    @Override
    public <T extends MsgResponse> void handlerException(T result) {

    }

    @Override
    public void handlerBack(ChildResponse<Version> response) {
        Version update = response.getData();
        boolean isNewVersion = false;
        PackageInfo packageInfo = DeviceInfo.getInstance().getPackageInfo();
        if (ClientResponseValidate.isSuccess(response)) {
            // The background task entry is keyed by this task's fully qualified class name.
            CacheManager.getInstance().getBackgroundTasks().remove(AppVersionTask.class.getName());
            if (taskCallBackListener != null) {
                if (packageInfo.versionName.equals(update.getVersion())) {
                    ToastUtil.showToast(SalvageApplication.getAppContext().getString(R.string.you_have_newest_version));
                } else {
                    // The result of insert is ignored here, so with a listener the dialog shows
                    // for any differing version, whether or not it was stored before.
                    insert(update);
                    showDialog(update);
                }
            } else {
                // For example, say the installed version is 1.2 and the server reports 1.3. The
                // first background check stores 1.3 and shows the dialog. The next one finds 1.3
                // in the table, insert returns false, and no dialog appears unless
                // VersionTool.isForcedUpdate() is true.
                isNewVersion = insert(update);
                if (VersionTool.isForcedUpdate()) {
                    showDialog(update);
                } else if (isNewVersion && !DeviceInfo.getInstance().getPackageInfo().versionName.equals(update.getVersion())) {
                    showDialog(update);
                }
            }
        } else {
            // Failed background checks stay silent; only a check with a listener reports the error
            // through validate.
            if (taskCallBackListener != null) {
                ClientResponseValidate.validate(response);
            }
        }
    }

    /**
     * Returns true only when no row with this version string existed and a new one was created. An
     * existing row is just logged. An SQLException is printed and yields false, so the caller then
     * treats the version as already known.
     */
    private boolean insert(Version version) {
        DatabaseHelper helper = DatabaseHelper.getHelper(SalvageApplication.getAppContext());
        boolean isNewVersion = false;
        try {
            Dao<Version, String> versionDao = helper.getDao(Version.class);
            Version tmp = versionDao.queryBuilder().orderBy("id",false).where().eq("version", version.getVersion()).queryForFirst();
            if (tmp != null) {
                Logger.error(this, "version: " + tmp.getVersion());
            } else {
                // The stored time is the current epoch milliseconds as a string.
                version.setTime(System.currentTimeMillis() + "");
                versionDao.create(version);
                isNewVersion = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isNewVersion;
    }

    public static void showDialog(Version update) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setApkFileUrl(update.getApkFile());
        // Only the exact string "1" marks the update as forced; null or any other value makes it
        // optional.
        versionInfo.setForced("1".equals(update.getForced()));
        versionInfo.setVersionName(update.getVersion());
        versionInfo.setVersionNote(update.getVersionNote());
        VersionUpdate versionUpdate = new VersionUpdate(SalvageApplication.getAppContext(), versionInfo, "");
        versionUpdate.showUpdateDialog();
    }

}
