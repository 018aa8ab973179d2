/*
 * Gives out codec adapters that carry the configuration plus a track type fixed when the factory
 * is built; each createCodecAdapter call returns a new AsynchronousAdapter.
 */
package async;

import codec.AdapterFactory;
import codec.CodecAdapter;
import media.CodecConfig;

/**
 * Makes asynchronous codec adapters for one track type.
 */
public final class AsyncAdapterFactory implements AdapterFactory {
    private final int trackType;

    public AsyncAdapterFactory(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public CodecAdapter createCodecAdapter(CodecConfig config) {
        return new AsynchronousAdapter(config, trackType);
    }

    /**
     * Holds only the config and track type it was made with; the constructor is package-private,
     * so instances come from the factory.
     */
    public static final class AsynchronousAdapter implements CodecAdapter {
        public final CodecConfig config;
        public final int trackType;

        AsynchronousAdapter(CodecConfig config, int trackType) {
            this.config = config;
            this.trackType = trackType;
        }
    }
}
