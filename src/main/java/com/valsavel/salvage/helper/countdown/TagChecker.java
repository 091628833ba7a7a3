/*
 * Lets a countdown controller check whether a view tag is still bound.
 */
package com.valsavel.salvage.helper.countdown;

/**
 * 一个接口，通过View的Tag判断每个控件是否存在
 *
 */
public interface TagChecker {
    public boolean isViewTracked(int id);
}
