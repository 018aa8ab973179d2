/*
 * Callback pair for the token step; unlike the init step it has no processName, and only failure
 * carries an operator string.
 */
package com.chuanglan.shanyan_sdk.listener;

/**
 * Outcome of the sign-in service's token step.
 */
public interface LoginAuthCallbacks {
    void getTokenSuccessed(int code, int innerCode, String message, String innerDesc, long timestamp, long startUptime, long stepUptime);

    void getTokenFailed(int code, int innerCode, String message, String innerDesc, String operator, long timestamp, long startUptime, long stepUptime);
}
