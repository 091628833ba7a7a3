package com.valsavel.salvage.tools;

import com.valsavel.salvage.util.DigestUtil;

import java.nio.charset.Charset;

public class StringUtil {

    /**
     * The first 16 characters of the lowercase hex MD5 of the text (UTF-8): the AES key that
     * registration derives from the verification code.
     */
    public static String digest(String text) {
        return DigestUtil.digest(text.getBytes(Charset.forName("UTF-8"))).substring(0, 16);
    }
}
