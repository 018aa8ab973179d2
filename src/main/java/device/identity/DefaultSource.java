/*
 * Singleton Supply that makes a new single-thread executor on every get, so sharing one executor
 * takes a wrapper such as Memoizer.memoize.
 */
package device.identity;

import java.util.concurrent.Executors;

import inject.Supply;

/**
 * Gives a new single-thread executor on each request.
 */
public enum DefaultSource implements Supply {
    INSTANCE;

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
