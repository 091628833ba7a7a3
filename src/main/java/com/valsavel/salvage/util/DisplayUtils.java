package com.valsavel.salvage.util;

/**
 * 类描述：网格单元的宽度
 */
public class DisplayUtils {

    /** Game cells per row. */
    private static final int COLUMNS = 4;

    /**
     * The width of one cell when a row of the screen holds COLUMNS cells.
     */
    public static int getItemWidth() {
        return DeviceInfo.getInstance().getScreenWidth() / COLUMNS;
    }
}
