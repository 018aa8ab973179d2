/*
 * One-shot task that asks the package manager of the dispatcher's context for content providers
 * handling the emoji-font load action. It reports the first match, or a failure, to the callback,
 * and afterwards shuts down the executor it was given.
 */
package tasks;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.bumptech.glide.LoaderCallback;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import device.identity.IdentityDispatcher;

/**
 * Finds the emoji font provider through the dispatcher's context, hands it to the callback, and
 * shuts its executor down after. Kind 2 is the only kind there is.
 */
public final class LoaderRunnable implements Runnable {
    private final IdentityDispatcher dispatcher;
    private final LoaderCallback callback;
    private final ThreadPoolExecutor executor;

    public LoaderRunnable(IdentityDispatcher dispatcher, LoaderCallback callback, ThreadPoolExecutor executor, int kind) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        // Catching Throwable routes any exception from the lookup, or one thrown inside onLoaded,
        // to onFailed.
        try {
            List<ResolveInfo> providers = dispatcher.context.getPackageManager()
                    .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
            if (providers.isEmpty()) {
                callback.onFailed(new IllegalStateException("No emoji font provider found"));
            } else {
                // Only the first provider of the returned list is used; the package manager
                // decides the list order.
                callback.onLoaded(providers.get(0).providerInfo);
            }
        } catch (Throwable t) {
            callback.onFailed(t);
        } finally {
            // The finally block runs on success and on failure alike. shutdown lets tasks already
            // queued finish but rejects new ones.
            executor.shutdown();
        }
    }
}
