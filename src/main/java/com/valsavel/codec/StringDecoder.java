package com.valsavel.codec;

import android.util.Base64;

/**
 * Decodes the Base64 text of a banner link into its bytes (the link's JSON in UTF-8).
 */
public class StringDecoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
