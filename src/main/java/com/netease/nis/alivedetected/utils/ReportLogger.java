/*
 * Process-wide report writer: each event becomes one debug log line of key=value pairs, ending
 * with the reportSample flag that setReportSample last stored.
 */
package com.netease.nis.alivedetected.utils;

import com.netease.nis.basesdk.Logger;

/**
 * Writes one report line per event through {@link Logger}.
 */
public final class ReportLogger {
    private static final String TAG = "ReportLogger";
    private static final ReportLogger INSTANCE = new ReportLogger();
    /**
     * volatile, so a flag set on one thread is seen by the thread that reports; false until set.
     */
    private volatile boolean reportSample;

    private ReportLogger() {
    }

    public static ReportLogger getInstance() {
        return INSTANCE;
    }

    /** Keeps whether samples are reported. */
    public void setReportSample(boolean reportSample) {
        this.reportSample = reportSample;
    }

    public void report(String type, String token, String code, String msg, String extra) {
        Logger.d(TAG, "type=" + type + " token=" + token + " code=" + code + " msg=" + msg + " extra=" + extra
                + " sample=" + reportSample);
    }

    /**
     * Folds actionId and objectName into the extra field, so report("x","t","0","ok","a1","obj")
     * logs extra=actionId=a1 objectName=obj.
     */
    public void report(String type, String token, String code, String msg, String actionId, String objectName) {
        report(type, token, code, msg, "actionId=" + actionId + " objectName=" + objectName);
    }
}
