/*
 * Percent-encodes text as UTF-8 for URLs. For example, "a b&c" becomes "a+b%26c".
 */
package com.pridalio.android.analytics.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtil {

    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
