/*
 * Checks text and EditText contents for emptiness and length, and normalizes full-width brackets
 * and punctuation.
 */
package com.valsavel.salvage.tools;

import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 验证相关的工具类
 *
 */
public class ValidationUtil {

    /**
     * 判断String是否为空
     */
    public static boolean isEmpty(String text) {
        // Null, zero-length and whitespace-only text all count as empty.
        return text == null || text.length() == 0 || text.trim().length() == 0;
    }

    /**
     * 判断 EditText 是否为空
     */
    public static boolean isEditTextEmpty(EditText editText) {
        String text = editText.getText().toString();
        return text == null || text.length() == 0 || text.trim().length() == 0;
    }

    /**
     * 判断 TextView 是否为空
     */
    public static boolean isTextViewEmpty(TextView textView) {
        String text = textView.getText().toString();
        return text == null || text.length() == 0 || text.trim().length() == 0;
    }

    /**
     * 判断手机号是否合法
     *
     * @return true for 11
     */
    public static boolean isPhoneNumber(EditText editText) {
        // Only the character count is checked, so any 11 characters pass.
        return editText.getText().toString().length() == 11;
    }

    /**
     * 是否是六位验证码
     *
     * @return true for 6
     */
    public static boolean isSixDigitCode(EditText editText) {
        // Any 6 characters pass; digits are not required.
        return editText.getText().toString().length() == 6;
    }

    /**
     * 用户名是否合法
     */
    public static boolean isLength4To20(EditText editText) {
        // Both bounds are inclusive: 4 and 20 characters pass, 3 and 21 fail. Length counts UTF-16
        // units.
        return editText.getText().toString().length() <= 20 && editText.getText().toString().length() >= 4;
    }

    /**
     * 用户名是否合法
     */
    public static boolean isLength4To20Text(EditText editText) {
        return editText.getText().toString().length() <= 20 && editText.getText().toString().length() >= 4;
    }

    /**
     * 详细地址是否合法
     */
    public static boolean isLength4To30(EditText editText) {
        // Inclusive range of 4 to 30 characters.
        return editText.getText().toString().length() <= 30 && editText.getText().toString().length() >= 4;
    }

    public static String formatNotation(String string) {
        // "【Hello】world！" becomes "[Hello] world!"; the closing bracket gains a trailing space.
        string = string.replaceAll("【", "[").replaceAll("】", "] ").replaceAll("！", "!");
        Pattern p = Pattern.compile("[『』]"); // 按指定模式在字符串查找
        // 『 and 』 are deleted, then the ends are trimmed, so "『x』 " gives "x".
        return p.matcher(string).replaceAll("").trim();
    }


}
