/*
 * Writes debug messages to Android's log under the caller's tag.
 */
package com.pridalio.android.analytics.common.utils;

import android.util.Log;

public class Tracer {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
