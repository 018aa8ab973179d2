/*
 * Process-wide holder of the init timeout. Whoever schedules the timeout stores its Future in
 * timeout, and stop cancels it, interrupting it if it is running, and then clears the field.
 */
package reporting;

import java.util.concurrent.Future;

/**
 * Guards the init step with a timeout.
 */
public final class InitWatchdog {
    private static final InitWatchdog INSTANCE = new InitWatchdog();
    /** The pending init timeout; null when none. */
    public volatile Future<?> timeout;

    private InitWatchdog() {
    }

    public static InitWatchdog getInstance() {
        return INSTANCE;
    }

    /** Cancels the pending init timeout, if one is set. */
    public void stop() {
        // The volatile field is read once, so the null check and the cancel act on the same Future
        // even if another thread writes the field in between.
        Future<?> pending = timeout;
        if (pending != null) {
            pending.cancel(true);
            timeout = null;
        }
    }
}
