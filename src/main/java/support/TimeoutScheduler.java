/*
 * Static slot, with no accessors, for the executor that runs the phone-info timeout. Setting it,
 * shutting it down and clearing it are left to the code that schedules the timeout.
 */
package support;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Holds the executor of the pending phone-info timeout.
 */
public final class TimeoutScheduler {
    /** The pending phone-info timeout; null when none. */
    public static ScheduledThreadPoolExecutor executor;

    private TimeoutScheduler() {
    }
}
