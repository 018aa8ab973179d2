/*
 * Static platform facts: the API level, captured when the class loads but left writable, and
 * readable names for numeric track types.
 */
package util;

import android.os.Build;

/**
 * The platform facts the codec code reads.
 */
public final class Platform {
    /** The API level; Build.VERSION.SDK_INT. */
    public static int sdkInt = Build.VERSION.SDK_INT;

    private Platform() {
    }

    /** The name of a track type of {@link mime.MimeUtil#trackTypeOf(String)}. */
    public static String trackTypeName(int trackType) {
        // Codes 1 to 4 map to fixed names; any other code falls to the default, so 7 gives
        // "unknown (7)".
        switch (trackType) {
            case 1:
                return "audio";
            case 2:
                return "video";
            case 3:
                return "text";
            case 4:
                return "image";
            default:
                return "unknown (" + trackType + ")";
        }
    }
}
