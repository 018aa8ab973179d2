/*
 * Loader value holding a context and a mode int; the class comment allows 0, 1 or 2, but the
 * constructor does not check it.
 */
package loader;

import android.content.Context;

/**
 * Loads through the context, in mode 0, 1 or 2.
 */
public final class ContextLoader implements DataLoader {
    public final Context context;
    public final int mode;

    public ContextLoader(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
