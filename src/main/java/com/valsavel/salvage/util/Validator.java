/*
 * Real-name input checks; the id check adds a weighted check-character test to the pattern.
 */
package com.valsavel.salvage.util;

import android.widget.EditText;

import com.valsavel.salvage.tools.ValidationUtil;

import java.util.regex.Pattern;

/**
 * 类描述：实名信息校验
 */
public class Validator {

    /**
     * Matches 2 to 15 characters, each from the pattern's CJK range or the middle dot.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    public static boolean isPhoneNumber(EditText editText) {
        return ValidationUtil.isPhoneNumber(editText);
    }

    public static boolean isChineseName(String name) {
        return name != null && CHINESE_NAME.matcher(name).matches();
    }

    /**
     * An 18-digit resident id whose last character is its check digit.
     */
    public static boolean isIdNumber(String id) {
        if (id == null || !ID_NUMBER.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        // Only the first 17 characters are weighted; the regex has made them digits, so charAt
        // minus '0' is their value.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A sum of 200 gives 200 % 11 = 2, so the last character must equal ID_CHECKS.charAt(2);
        // upper-casing lets x match X.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }
}
