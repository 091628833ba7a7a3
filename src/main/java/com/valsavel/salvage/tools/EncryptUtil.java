package com.valsavel.salvage.tools;

import com.valsavel.salvage.util.DigestUtil;

import java.nio.charset.Charset;

/**
 * Login password transform: lowercase hex MD5 of password + random (UTF-8). The random is sent
 * beside it, so the server can repeat the digest.
 */
public class EncryptUtil {

    public static String encrypt(String password, String random) {
        return DigestUtil.digest((password + random).getBytes(Charset.forName("UTF-8")));
    }
}
