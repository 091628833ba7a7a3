/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using the password bytes as the key
 * and a constant IV. It returns the result as Base64 text, or null.
 */
package com.privoto.android.seeo.util;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final Object TAG = AESUtil.class.getSimpleName();

    public static String encrypt(String content, String password) {
        String encryptResult = null;
        // Only a 16-character password is used; any other length skips encryption and returns
        // null.
        if (password.length() == 16) {
            try {
                byte[] keyb = password.getBytes();
                SecretKeySpec key = new SecretKeySpec(keyb, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                AlgorithmParameterSpec aps = new IvParameterSpec("PLACEHOLDER_IV16".getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, key, aps);
                byte[] result = cipher.doFinal(content.getBytes());
                // Encodes with NO_WRAP so the output has no line breaks. Any exception in the
                // steps above leaves the result null.
                encryptResult = new String(Base64.encode(result, Base64.NO_WRAP));
            } catch (Exception e) {
            }
        }
        return encryptResult;
    }

}
