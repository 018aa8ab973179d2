/*
 * Wraps a Supply so that its first successful get is cached and returned to every later caller.
 */
package di;

import inject.Supply;

/**
 * Makes a Supply that asks its delegate once and then gives that same value.
 */
public final class Memoizer {
    private Memoizer() {
    }

    public static Supply memoize(final Supply delegate) {
        return new Supply() {
            private volatile boolean done;
            private Object value;

            @Override
            public Object get() {
                // Double-checked locking: the volatile done flag is written after value, so a
                // thread that sees done also sees value; a null result is cached too, and if
                // delegate.get throws, done stays false and the next call tries again.
                if (!done) {
                    synchronized (this) {
                        if (!done) {
                            value = delegate.get();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
