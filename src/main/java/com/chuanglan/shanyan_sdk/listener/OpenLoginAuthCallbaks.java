/*
 * Callback pair for opening the auth page, shaped like the token step's: codes, messages and
 * timing, with an operator string on failure.
 */
package com.chuanglan.shanyan_sdk.listener;

/**
 * Outcome of the sign-in service's auth-page step.
 */
public interface OpenLoginAuthCallbaks {
    void openPageSuccessed(int code, int innerCode, String message, String innerDesc, long timestamp, long startUptime, long stepUptime);

    void openPageFailed(int code, int innerCode, String message, String innerDesc, String operator, long timestamp, long startUptime, long stepUptime);
}
