/*
 * Singleton that forwards a step result to EventTracker.deliver. processName becomes the result
 * type, and the remaining fields are packed into a label/value record for the log. reset drops the
 * results still queued while no listener is set.
 */
package reporting;

import tracking.EventTracker;

/**
 * Reports a step's result straight to {@link EventTracker}, as the type of its processName.
 */
public final class ResultReporter {
    private static final ResultReporter INSTANCE = new ResultReporter();

    private ResultReporter() {
    }

    public static ResultReporter getInstance() {
        return INSTANCE;
    }

    /** Drops the results that still wait for a listener. */
    public void reset() {
        EventTracker.getInstance().clearPending();
    }

    public void report(int code, int innerCode, String result, String innerDesc, String operator, int processName, int step, int status, long timestamp, long totalDuration, long stepDuration, boolean flag) {
        // Only the code and the result reach the listener; every other value appears only in the
        // logged record.
        EventTracker.getInstance().deliver(processName, code, result, "innerCode", innerCode, "innerDesc", innerDesc,
                "operator", operator, "step", step, "status", status, "timestamp", timestamp,
                "totalDuration", totalDuration, "stepDuration", stepDuration, "flag", flag);
    }
}
