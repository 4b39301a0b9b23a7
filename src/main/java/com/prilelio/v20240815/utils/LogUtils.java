/*
 * Writes info-level messages to the Android log under the caller's tag.
 */
package com.prilelio.v20240815.utils;

import android.util.Log;

public class LogUtils {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
