package androidx.media3.common;

/**
 * Build-only name for a media format: n is its MIME type.
 */
public final class b_2 {
    public final String n;

    public b_2(String n) {
        this.n = n;
    }
}
