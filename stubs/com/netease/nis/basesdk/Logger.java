package com.netease.nis.basesdk;

import android.util.Log;

/**
 * Stand-in for the base SDK's logger, which can't be had here: writes to android.util.Log.
 */
public final class Logger {
    private static final String TAG = "NISSDK";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
