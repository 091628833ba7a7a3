package com.igexin.sdk.salvage;

/**
 * Push client info, cached as JSON under DBName.GETUI_INFO.
 */
public class GeTuiInfo {

    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
