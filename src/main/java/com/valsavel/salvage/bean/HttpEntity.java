/*
 * Builds a URL query string one pair at a time: the first pair begins with "?", each later pair
 * with "&", and toString returns the text so far, or null before any pair is added.
 */
package com.valsavel.salvage.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

public class HttpEntity {
    private String content;

    /**
     * String values are UTF-8 form-encoded, so "x y" becomes "x+y"; keys are appended unencoded.
     */
    public void addValue(String key, String value) throws UnsupportedEncodingException {
        if (StringUtils.isEmpty(content)) {
            content = "?" + key + "=" + URLEncoder.encode(value, "utf-8");
        } else {
            content += "&" + key + "=" + URLEncoder.encode(value, "utf-8");
        }
    }

    public void addValue(String key, boolean value) {
        if (StringUtils.isEmpty(content)) {
            content = "?" + key + "=" + value;
        } else {
            content += "&" + key + "=" + value;
        }
    }

    @Override
    public String toString() {
        return content;
    }
}
