package com.netease.nis.alivedetected.utils;

import android.os.Build;

/**
 * The device facts a check sends.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String c() {
        return Build.MODEL;
    }

    public static String d() {
        return Build.VERSION.RELEASE;
    }
}
