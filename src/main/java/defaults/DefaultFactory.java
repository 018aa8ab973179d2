/*
 * Default AdapterFactory: each call wraps the given config in a new SynchronousAdapter, with no
 * track type and no checked exception, although the interface allows IOException.
 */
package defaults;

import codec.AdapterFactory;
import codec.CodecAdapter;
import media.CodecConfig;

/**
 * Makes synchronous codec adapters.
 */
public final class DefaultFactory implements AdapterFactory {
    @Override
    public CodecAdapter createCodecAdapter(CodecConfig config) {
        return new SynchronousAdapter(config);
    }

    public static final class SynchronousAdapter implements CodecAdapter {
        public final CodecConfig config;

        SynchronousAdapter(CodecConfig config) {
            this.config = config;
        }
    }
}
