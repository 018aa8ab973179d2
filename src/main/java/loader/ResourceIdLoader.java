/*
 * Loader value pairing a context with an inner loader; the inner loader is typed Object so that
 * either a registry's DataLoader or the dispatcher fits.
 */
package loader;

import android.content.Context;

/**
 * Loads resource ids through an inner loader: a registry's loader or the dispatcher itself.
 */
public final class ResourceIdLoader implements DataLoader {
    public final Context context;
    public final Object inner;

    public ResourceIdLoader(Context context, Object inner) {
        this.context = context;
        this.inner = inner;
    }
}
