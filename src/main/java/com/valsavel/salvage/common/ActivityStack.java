/*
 * Process-wide list of page names, with every method synchronized on the class; a name may be
 * added twice, and remove drops only its first entry.
 */
package com.valsavel.salvage.common;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：按名字登记打开着的页面
 */
public class ActivityStack {

    private static final List<String> pages = new ArrayList<String>();

    public static synchronized void add(String name) {
        pages.add(name);
    }

    public static synchronized void remove(String name) {
        pages.remove(name);
    }

    public static synchronized int size() {
        return pages.size();
    }
}
