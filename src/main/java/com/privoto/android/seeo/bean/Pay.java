package com.privoto.android.seeo.bean;

/**
 * Pay answer: prePayId is the WeChat pay token, data the Alipay order string.
 */
public class Pay extends BaseData {

    private String prePayId;
    private String data;

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
