/*
 * Holds two string fields, kfqq and kfname, on top of BaseData, read and written through plain
 * getters and setters.
 */
package com.privoto.android.seeo.bean;

public class QqTellBean extends BaseData {

    private String kfqq;
    private String kfname;

    public String getKfqq() {
        return kfqq;
    }

    public void setKfqq(String kfqq) {
        this.kfqq = kfqq;
    }

    public String getKfname() {
        return kfname;
    }

    public void setKfname(String kfname) {
        this.kfname = kfname;
    }
}
