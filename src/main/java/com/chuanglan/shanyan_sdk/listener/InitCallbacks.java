/*
 * Callback pair for the init step, with the same parameters on success and failure: codes,
 * messages, processName, a wall-clock timestamp and two uptime readings.
 */
package com.chuanglan.shanyan_sdk.listener;

/**
 * Outcome of the sign-in service's init step.
 */
public interface InitCallbacks {
    void initSuccessed(int code, int innerCode, String message, String innerDesc, int processName, long timestamp, long startUptime, long stepUptime);

    void initFailed(int code, int innerCode, String message, String innerDesc, int processName, long timestamp, long startUptime, long stepUptime);
}
