/*
 * Maps a Gtid's state to a fixed six-digit code string through a switch on the Gtid state
 * constants. For example, a state equal to Gtid.QQ_CHARGE yields "100126".
 */
package com.privoto.android.seeo.util;

import com.privoto.android.seeo.bean.enums.Gtid;

public class GtidCodes {

    public static String codeOf(Gtid gtid) {
        // Starts empty, so any state that no case matches falls to default and returns an empty
        // string.
        String code = "";
        switch (gtid.getState()) {
            case Gtid.IOS_CHARGE:
                code = "100106";
                break;
            case Gtid.ANDROID_CHARGE:
                code = "100131";
                break;
            case Gtid.TELEPHONE_FARE_CHARGE:
                code = "100129";
                break;
            case Gtid.OUR_PLATEFORM_CHARGE:
                code = "100136";
                break;
            case Gtid.OUR_PLATEFORM_CHARGE_CONTINUOUS:
                code = "100137";
                break;
            case Gtid.QQ_CHARGE:
                code = "100126";
                break;
            case Gtid.APP_STORE_CHARGE:
                code = "199999";
                break;
            default:
                break;
        }
        return code;
    }

}
