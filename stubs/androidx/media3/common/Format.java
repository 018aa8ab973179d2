package androidx.media3.common;

/**
 * Stand-in for media3's Format, which ships only as an Android archive: just the MIME type that
 * codec adapter selection reads.
 */
public final class Format {
    public final String sampleMimeType;

    /**
     * Media3's Format has no public constructor and is built through Format.Builder; this stub
     * takes the MIME type directly.
     */
    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
