package com.privoto.android.seeo.bean.enums;

import java.io.Serializable;

public enum Gtid implements Serializable {
    our_plateform_charge(100136), //本平台
    our_plateform_charge_continuous(100137), //本平台定时充值
    android_charge(100131),    //android
    ios_charge(100106),        //IOS
    app_store_charge(199999),   //Apple Store 充值
    app_store_coupon_charge(199999),   //Apple Store 实名充值
    telephone_fare_charge(100129), //话费充值
    qq_charge(100126); //QQ充值
    private int state;

    /**
     * Compile-time copies of the enum codes for use in switch cases. A code changed above must be
     * changed here too.
     */
    public final static int OUR_PLATEFORM_CHARGE = 100136; //本平台
    public final static int OUR_PLATEFORM_CHARGE_CONTINUOUS = 100137; //本平台定时充值
    public final static int ANDROID_CHARGE = 100131;    //android
    public final static int IOS_CHARGE = 100106;        //IOS
    public final static int APP_STORE_CHARGE = 199999;   //Apple Store 充值
    public final static int TELEPHONE_FARE_CHARGE = 100129; //话费充值
    public final static int QQ_CHARGE = 100126;


    Gtid(int state) {
        this.state = state;
    }

    /**
     * 得到当前状态值
     */
    public int getState() {
        return state;
    }


}
