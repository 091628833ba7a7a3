/*
 * Reads the newest stored Version row from the local ORMLite database. It compares that row with
 * the installed app's versionName to decide whether an update exists and whether it is forced.
 */
package com.privoto.android.seeo.util;

import com.j256.ormlite.stmt.QueryBuilder;
import com.privoto.android.seeo.bean.Version;
import com.privoto.android.seeo.db.DatabaseHelper;
import com.valsavel.salvage.SalvageApplication;
import com.valsavel.salvage.util.DeviceInfo;
import com.valsavel.salvage.util.Logger;

import java.sql.SQLException;

public class VersionTool {

    public static Version getLatestVersion() {
        DatabaseHelper helper = DatabaseHelper.getHelper(SalvageApplication.getAppContext());
        Version version = null;
        try {
            QueryBuilder<Version, ?> queryBuilder = helper.getDao(Version.class).queryBuilder();
            // Descending order on id treats the row with the largest id as the latest. An empty
            // table or a SQLException yields null.
            version = queryBuilder.orderBy("id", false).queryForFirst();
        } catch (SQLException e1) {
        }
        return version;
    }

    public static boolean hasNewVersion() {
        boolean newVersion = false;
        Version latestVersion = getLatestVersion();
        // Any difference in the strings counts as new, not only a higher number. For example, an
        // installed 2.1 against a stored 2.0 still returns true.
        if (null != latestVersion && !DeviceInfo.getInstance().getPackageInfo().versionName.equals(latestVersion.getVersion())) {
            newVersion = true;
            Logger.error("VersionTool", "version: " + latestVersion.getVersion());
        }
        return newVersion;
    }

    public static boolean isForcedUpdate() {
        boolean forcedUpdate = false;
        Version latestVersion = getLatestVersion();
        if (null != latestVersion && !DeviceInfo.getInstance().getPackageInfo().versionName.equals(latestVersion.getVersion())) {
            // An update is forced only when the versions differ and the forced field is exactly
            // the string "1".
            if ("1".equals(latestVersion.getForced())) {
                forcedUpdate = true;
                Logger.error("VersionTool", "version: " + latestVersion.getVersion() + " forced:" + latestVersion.getForced());
            }
        }
        return forcedUpdate;
    }

}
