/*
 * Turns bytes into Base64 text on a single line.
 */
package com.valsavel.salvage.tools;

import android.util.Base64;

public class ByteUtil {

    /**
     * Base64 without line breaks.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
