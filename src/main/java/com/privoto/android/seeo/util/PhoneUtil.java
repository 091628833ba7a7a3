/*
 * Turns 13812345678 into 138****5678; inputs shorter than 11 characters throw.
 */
package com.privoto.android.seeo.util;

public class PhoneUtil {

    public static String maskPhone(String originalMobile) {
        return originalMobile.substring(0, 3) + "****" + originalMobile.substring(7, 11);
    }

}
