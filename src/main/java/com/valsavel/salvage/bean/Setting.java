/*
 * Holds app-wide configuration with defaults: debug logging on, GET rather than POST since
 * isPostRequest starts false, Baidu map loading on, online on, and 400 by 400 for the requested
 * half sizes. SettingsProvider serves one shared instance, and Logger reads isDebug on every call,
 * so setDebug(false) silences its output from then on.
 */
package com.valsavel.salvage.bean;

public class Setting {

    private boolean debug = true;
    private boolean isPostRequest;
    private String baidu_ak = "YOUR_BAIDU_AK";
    private String baidu_APIKey = "YOUR_BAIDU_API_KEY";
    private boolean loadBaiduMap = true;// 是否判断需要请求百度地图数据

    private String reportId = "YOUR_REPORT_ID";

    /**
     * Stays null until setDiskCacheName is called; nothing here supplies a default.
     */
    private String diskCacheName;

    /**
     * Paired with reqHalfHeight; both start at 400 and are plain ints whose setters accept any
     * value, including zero or negatives.
     */
    private int reqHalfWidth = 400;
    private int reqHalfHeight = 400;

    private boolean onLine = true;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isPostRequest() {
        return isPostRequest;
    }

    public void setPostRequest(boolean isPostRequest) {
        this.isPostRequest = isPostRequest;
    }

    public String getBaidu_ak() {
        return baidu_ak;
    }

    public void setBaidu_ak(String baidu_ak) {
        this.baidu_ak = baidu_ak;
    }

    public boolean isLoadBaiduMap() {
        return loadBaiduMap;
    }

    public void setLoadBaiduMap(boolean loadBaiduMap) {
        this.loadBaiduMap = loadBaiduMap;
    }

    public String getBaidu_APIKey() {
        return baidu_APIKey;
    }

    public void setBaidu_APIKey(String baidu_APIKey) {
        this.baidu_APIKey = baidu_APIKey;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getDiskCacheName() {
        return diskCacheName;
    }

    public void setDiskCacheName(String diskCacheName) {
        this.diskCacheName = diskCacheName;
    }

    public int getReqHalfWidth() {
        return reqHalfWidth;
    }

    public void setReqHalfWidth(int reqHalfWidth) {
        this.reqHalfWidth = reqHalfWidth;
    }

    public int getReqHalfHeight() {
        return reqHalfHeight;
    }

    public void setReqHalfHeight(int reqHalfHeight) {
        this.reqHalfHeight = reqHalfHeight;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }
}
