package com.privoto.android.seeo.util;

import com.privoto.android.seeo.bean.enums.Gtid;

public class GtidCodes {

    public static String codeOf(Gtid gtid) {
        String code = "";
        switch (gtid.getState()) {
            case 100106:
                code = "100106";
                break;
            case 100131:
                code = "100131";
                break;
            case 100129:
                code = "100129";
                break;
            case 100136:
                code = "100136";
                break;
            case 100137:
                code = "100137";
                break;
            case 100126:
                code = "100126";
                break;
            case 199999:
                code = "199999";
                break;
            default:
                break;
        }
        return code;
    }

}
