/*
 * Interface that makes a CodecAdapter from a CodecConfig; making one may throw IOException.
 */
package codec;

import java.io.IOException;

import media.CodecConfig;

/**
 * Makes the codec adapter for a configuration.
 */
public interface AdapterFactory {
    CodecAdapter createCodecAdapter(CodecConfig config) throws IOException;
}
