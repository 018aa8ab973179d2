package codec;

/**
 * Marks a media codec adapter.
 */
public interface CodecAdapter {
}
