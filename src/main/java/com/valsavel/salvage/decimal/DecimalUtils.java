/*
 * Rounds and formats double arithmetic through BigDecimal. subtract2, multiply2 and multiplyStr
 * build their operands from decimal strings, compute exactly, then pass the double result to round
 * for two places, while divideScale rounds inside the division itself. round first formats to two
 * decimals with US symbols and then rescales, so each of its results goes through a decimal
 * string. format2 and formatString only produce display text.
 */
package com.valsavel.salvage.decimal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 类描述：浮点型小数计算
 */
public class DecimalUtils {
    /**
     * 两浮点数相减（两位小数点）
     */
    public static double subtract2(double obj1, double obj2) {
        // Double.toString gives the short decimal form, so 0.3 - 0.1 is computed as 0.2 exactly
        // instead of 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(obj1));
        BigDecimal b2 = new BigDecimal(Double.toString(obj2));
        return round(b1.subtract(b2).doubleValue(), 2);
    }

    /**
     * 两个double数相乘（两位小数点）
     */
    public static double multiply2(double obj1, double obj2) {
        BigDecimal b1 = new BigDecimal(Double.toString(obj1));
        BigDecimal b2 = new BigDecimal(Double.toString(obj2));
        return round(b1.multiply(b2).doubleValue(), 2);
    }

    /**
     * 两个double数相乘（两位小数点）
     */
    public static double multiplyStr(String obj1, double obj2) {
        // obj1 is parsed as written, so a non-numeric string throws NumberFormatException before
        // any multiplication.
        BigDecimal b1 = new BigDecimal(obj1);
        BigDecimal b2 = new BigDecimal(Double.toString(obj2));
        return round(b1.multiply(b2).doubleValue(), 2);
    }

    /**
     * 提供（相对）精确的除法运算<br>
     * 当发生除不尽的情况时，精确到小数点以后2位<br>
     * 以后的数字四舍五入.
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double divide2(String v1, double v2) {
        return divideScale(v1, v2, 2);
    }

    /**
     * 提供（相对）精确的除法运算<br>
     * 当发生除不尽的情况时，由scale参数指定精度<br>
     * 以后的数字四舍五入.
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static double divideScale(String v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounding happens in the division itself: divide2("2", 3) yields 0.67, and a divisor of 0
        // throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供（相对）精确的四舍五入运算<br>
     * 先格式化为2位小数，再除以1并保留scale位小数<br>
     * 以后的数字四舍五入.
     *
     * @param v1    需要四舍五入的数字
     * @param scale 表示需要精确到小数点以后几位
     * @return 四舍五入后的结果
     */
    public static double round(double v1, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
        }
        String pattern = "#.00";
        // Digits with a point whatever the device's locale, rounded half up as documented
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // The pattern keeps two decimals whatever scale is, so round(1.23456, 4) formats to "1.23"
        // and returns 1.23; a larger scale cannot bring back more digits.
        String df = format.format(v1);
        BigDecimal b1 = new BigDecimal(df);
        BigDecimal b2 = new BigDecimal("1");
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 将double格式化为指定精度的小数点(两位)
     */
    public static String format2(double showPrice) {
        // Zero returns "0" rather than "0.00"; other values use the default locale and
        // DecimalFormat's default half-even rounding, so 1.5 gives "1.50".
        if (showPrice == 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(showPrice);
    }

    /**
     * 将小数格式化为两位小数
     */
    public static String formatString(String showPrice) {
        if (Double.valueOf(showPrice) == 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.valueOf(showPrice));
    }


}
