/*
 * Thin static wrapper that sends info-level messages to android.util.Log under the given tag.
 */
package util;

import android.util.Log;

/**
 * Logging.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
