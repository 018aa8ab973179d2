/*
 * Reads the device model and the OS release string from android.os.Build so a check can send them.
 */
package com.netease.nis.alivedetected.utils;

import android.os.Build;

/**
 * The device facts a check sends.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
