/*
 * Plain data holder for an update: version name, note, apk url and a forced flag, with getters and
 * setters that check nothing.
 */
package com.valsavel.salvage.bean;

/**
 * 类描述：版本更新信息
 */
public class VersionInfo {

    private String versionName;
    private String versionNote;
    private String apkFileUrl;
    /**
     * Stays false until setForced(true) is called.
     */
    private boolean forced;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionNote() {
        return versionNote;
    }

    public void setVersionNote(String versionNote) {
        this.versionNote = versionNote;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
