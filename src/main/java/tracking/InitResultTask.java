/*
 * Runnable that captures an init result and, when run, hands it to EventTracker.deliver as type 1.
 * The two public constructors take similar data in different orders and build differently labeled
 * records: the first logs processName, the second logs step and processType. In both cases only
 * the code and the result reach the listener.
 */
package tracking;

/**
 * Hands an init result to the tracker as type 1.
 */
public final class InitResultTask implements Runnable {
    private final EventTracker tracker;
    private final int code;
    private final String result;
    private final Object[] record;

    public InitResultTask(EventTracker tracker, int code, int processName, String result, String operator, int innerCode, String innerDesc, int status, long timestamp, long totalDuration, long stepDuration) {
        // Labels and values alternate, so the logged record reads as label/value pairs.
        this(tracker, code, result, new Object[]{"processName", processName, "operator", operator, "innerCode", innerCode,
                "innerDesc", innerDesc, "status", status, "timestamp", timestamp, "totalDuration", totalDuration, "stepDuration", stepDuration});
    }

    public InitResultTask(int code, int innerCode, int step, int status, int processType, long timestamp, long totalDuration, long stepDuration, EventTracker tracker, String operator, String result, String innerDesc) {
        this(tracker, code, result, new Object[]{"innerCode", innerCode, "step", step, "status", status, "processType", processType,
                "timestamp", timestamp, "totalDuration", totalDuration, "stepDuration", stepDuration, "operator", operator, "innerDesc", innerDesc});
    }

    /**
     * Both public constructors end here, so each field is set exactly once, and the record array
     * is stored without copying.
     */
    private InitResultTask(EventTracker tracker, int code, String result, Object[] record) {
        this.tracker = tracker;
        this.code = code;
        this.result = result;
        this.record = record;
    }

    @Override
    public void run() {
        // Type 1 is fixed whichever constructor was used, so neither processName nor processType
        // chooses the listener's type.
        tracker.deliver(1, code, result, record);
    }
}
