/*
 * Maps a MIME type to a track-type int using the part before the first slash.
 */
package mime;

/**
 * MIME type helpers.
 */
public final class MimeUtil {
    private MimeUtil() {
    }

    /** By the top-level type: audio 1, video 2, text 3, image 4, anything else -1. */
    public static int trackTypeOf(String mimeType) {
        int slash = mimeType == null ? -1 : mimeType.indexOf('/');
        // Matching is exact and case-sensitive: "video/avc" gives 2, while "Video/avc", "video"
        // with no slash, "/x" and null all give -1.
        switch (slash < 0 ? "" : mimeType.substring(0, slash)) {
            case "audio":
                return 1;
            case "video":
                return 2;
            case "text":
                return 3;
            case "image":
                return 4;
            default:
                return -1;
        }
    }
}
