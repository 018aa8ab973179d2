/*
 * Runnable that captures a step result and later hands it to EventTracker.deliver. processName
 * becomes the listener's type, and the other values go into a logged label/value record. The
 * record is built in the constructor, so it holds the values as they were at construction.
 */
package tracking;

/**
 * Hands a step's result to the tracker as the type of its processName.
 */
public final class ResultTask implements Runnable {
    private final EventTracker tracker;
    private final int code;
    private final int processName;
    private final String result;
    private final Object[] record;

    public ResultTask(int code, int processName, int innerCode, int step, int status, long timestamp, long totalDuration, long stepDuration, EventTracker tracker, String result, String operator, String innerDesc) {
        this.tracker = tracker;
        this.code = code;
        this.processName = processName;
        this.result = result;
        this.record = new Object[]{"innerCode", innerCode, "step", step, "status", status, "timestamp", timestamp,
                "totalDuration", totalDuration, "stepDuration", stepDuration, "operator", operator, "innerDesc", innerDesc};
    }

    @Override
    public void run() {
        // Running the task later, for example through SdkUtils.runAsync, delays delivery but not
        // the captured values.
        tracker.deliver(processName, code, result, record);
    }
}
