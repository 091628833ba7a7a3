/*
 * Maps an offered version to tb_version. Every value is a String, so forced is tested as text
 * against "1". Versions compare as text unless they are parsed, e.g. "1.10" sorts before "1.9".
 */
package com.privoto.android.seeo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A version the server offered (tb_version). forced "1" marks a forced update; time is set by the client.
 */
@DatabaseTable(tableName = "tb_version")
public class Version extends BaseData {

    /**
     * A generated key with no getter or setter, so code outside this class cannot read or change
     * the id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String version;
    @DatabaseField
    private String apkFile;
    @DatabaseField
    private String forced;
    @DatabaseField
    private String versionNote;
    /**
     * The time is a column like the others, so the value the client sets is saved with the row.
     */
    @DatabaseField
    private String time;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public String getForced() {
        return forced;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    public String getVersionNote() {
        return versionNote;
    }

    public void setVersionNote(String versionNote) {
        this.versionNote = versionNote;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
