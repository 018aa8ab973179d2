/*
 * Immutable wrapper around the media3 Format that a codec adapter is made for.
 */
package media;

import androidx.media3.common.Format;

/**
 * A codec configuration: the format to decode.
 */
public final class CodecConfig {
    public final Format format;

    public CodecConfig(Format format) {
        this.format = format;
    }
}
