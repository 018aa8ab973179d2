/*
 * Callback pair for the phone-info step: success and failure both carry code, inner code, message,
 * inner description, processName and timing values, and failure also carries an operator string.
 */
package com.chuanglan.shanyan_sdk.listener;

/**
 * Outcome of the sign-in service's phone-info step.
 */
public interface GetPhoneInfoCallbacks {
    void getPhoneInfoSuccessed(int code, int innerCode, String message, String innerDesc, int processName, long timestamp, long startUptime, long stepUptime);

    void getPhoneInfoFailed(int code, int innerCode, String message, String innerDesc, int processName, String operator, long timestamp, long startUptime, long stepUptime);
}
