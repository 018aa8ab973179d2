/*
 * Central sink for sign-in results. Every result is logged with its full label/value record, and
 * the (type, code, result) triple goes to the app's listener, or into a pending queue while none
 * is set. setListener drains that queue into the new listener in arrival order, and clearPending
 * discards it. The instance lock guards both the queue and the listener field, but onResult is
 * always called outside the lock, so a slow listener does not hold up other threads that report.
 */
package tracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.SdkUtils;

/**
 * Hands each sign-in result to the app's listener and logs its whole record. Results reported
 * while no listener is set wait until one is.
 */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    /**
     * Null until setListener is called; setting it back to null switches delivery back to queuing.
     */
    private ResultListener listener;
    /**
     * Each entry is {type, code, result}; only these three survive queuing, and the rest of the
     * record is only logged.
     */
    private final List<Object[]> pending = new ArrayList<>();

    private EventTracker() {
    }

    /** The app's listener. */
    public interface ResultListener {
        /**
         * @param type the call that the result answers: 1 init, 3 auth page, 4 token, or the
         *             processName of the flow that a step result belongs to
         */
        void onResult(int type, int code, String result);
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** Sets the listener and hands it the results that wait. */
    public void setListener(ResultListener listener) {
        List<Object[]> waiting;
        synchronized (this) {
            this.listener = listener;
            // Clearing the listener keeps the queued results for the next listener.
            if (listener == null) {
                return;
            }
            // The copy and clear happen under the lock, so a result arriving concurrently either
            // joins this batch or goes straight to the new listener, never both and never neither.
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] result : waiting) {
            // deliver queues type and code boxed as Integer and result as a String, so these casts
            // match what it stored.
            listener.onResult((Integer) result[0], (Integer) result[1], (String) result[2]);
        }
    }

    /** Drops the results that wait for a listener. */
    public synchronized void clearPending() {
        pending.clear();
    }

    public void reportLoginResult(int code, int innerCode, String result, String innerDesc, String operator, int step, int status, long timestamp, long totalDuration, long stepDuration) {
        // Token results use type 4 and auth-page results use type 3, the values ResultListener
        // documents.
        reportStep(4, code, innerCode, result, innerDesc, operator, step, status, timestamp, totalDuration, stepDuration);
    }

    public void reportAuthPageResult(int code, int innerCode, String result, String innerDesc, String operator, int step, int status, long timestamp, long totalDuration, long stepDuration) {
        reportStep(3, code, innerCode, result, innerDesc, operator, step, status, timestamp, totalDuration, stepDuration);
    }

    private void reportStep(int type, int code, int innerCode, String result, String innerDesc, String operator, int step, int status, long timestamp, long totalDuration, long stepDuration) {
        deliver(type, code, result, "innerCode", innerCode, "innerDesc", innerDesc, "operator", operator, "step", step,
                "status", status, "timestamp", timestamp, "totalDuration", totalDuration, "stepDuration", stepDuration);
    }

    /** Logs the record (label/value pairs) and hands (type, code, result) to the listener. */
    public void deliver(int type, int code, String result, Object... record) {
        // Logging comes first and happens for every result, queued or delivered.
        SdkUtils.logProcess("EventTracker", "type", type, "code", code, "result", result, "record", Arrays.toString(record));
        ResultListener target;
        synchronized (this) {
            target = listener;
            if (target == null) {
                pending.add(new Object[]{type, code, result});
                return;
            }
        }
        // An exception thrown by the listener propagates to the thread that reported the result.
        target.onResult(type, code, result);
    }
}
