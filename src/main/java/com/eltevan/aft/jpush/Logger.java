/*
 * Wraps android.util.Log with five static methods, one per level, each passing the tag and message
 * on unchanged. LOG_ENABLE is a compile-time constant set to true, so every call logs; setting it
 * to false silences all of them at once.
 */
package com.eltevan.aft.jpush;

import android.util.Log;

public class Logger {
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String info) {
        if (LOG_ENABLE) {
            Log.i(tag, info);
        }
    }

    public static void v(String tag, String verbose) {
        if (LOG_ENABLE) {
            Log.v(tag, verbose);
        }
    }

    public static void d(String tag, String debug) {
        if (LOG_ENABLE) {
            Log.d(tag, debug);
        }
    }

    public static void w(String tag, String warn) {
        if (LOG_ENABLE) {
            Log.w(tag, warn);
        }
    }

    public static void e(String tag, String error) {
        if (LOG_ENABLE) {
            Log.e(tag, error);
        }
    }
}
