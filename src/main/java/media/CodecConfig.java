package media;

/**
 * A codec configuration: the format to decode.
 */
public final class CodecConfig {
    public final Object format;

    public CodecConfig(Object format) {
        this.format = format;
    }
}
