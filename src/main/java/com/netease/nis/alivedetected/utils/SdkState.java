/*
 * Static, process-wide settings and counters shared by the liveness client: server hosts, the
 * degraded-run count and cap, the picture type and images of the current check, and device facts.
 * Every field is volatile or a copy-on-write list, so a value written on one thread is seen by
 * readers on others.
 */
package com.netease.nis.alivedetected.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide state of the liveness client.
 */
public final class SdkState {
    private static volatile String[] hosts = new String[0];
    private static volatile int reduceRuns;
    private static volatile int reduceCount = 3;
    private static volatile String picType = "1";
    /**
     * Copy-on-write, so iterating while another thread adds never throws; getImages returns this
     * list itself, so callers add to it and clear it in place.
     */
    private static final List<String> images = new CopyOnWriteArrayList<>();
    private static volatile boolean root;
    private static volatile boolean hook;
    private static volatile int cloudPhone;
    private static volatile int ext;
    private static volatile int third;

    private SdkState() {
    }

    /** The servers' host names (host or host:port), tried in order; empty until set. */
    public static String[] getHosts() {
        return hosts;
    }

    /** Points the client at these servers. */
    public static void setHosts(String... hosts) {
        // Copies the varargs array so later changes to the caller's array do not move the client;
        // null becomes an empty array, and setHosts() with no arguments also leaves no hosts.
        SdkState.hosts = hosts == null ? new String[0] : hosts.clone();
    }

    /** How many degraded (reduce) runs there have been. */
    public static int getReduceRuns() {
        return reduceRuns;
    }

    /**
     * Stored as given, with no check against getReduceCount; comparing runs to the cap is up to
     * callers.
     */
    public static void setReduceRuns(int runs) {
        reduceRuns = runs;
    }

    /** The cap on degraded runs that the server last gave; 3 until set. */
    public static int getReduceCount() {
        return reduceCount;
    }

    public static void setReduceCount(int count) {
        reduceCount = count;
    }

    /** The picture type a check sends: "1" until set, "2" sends the images of {@link #getImages()}. */
    public static String getPicType() {
        return picType;
    }

    public static void setPicType(String type) {
        picType = type;
    }

    /** Base64 images of the current check, the avatar first. */
    public static List<String> getImages() {
        return images;
    }

    /** The suspicious-device facts a check sends when the config asks for them. */
    public static boolean isRoot() {
        return root;
    }

    public static boolean isHook() {
        return hook;
    }

    public static int getCloudPhone() {
        return cloudPhone;
    }

    public static void setCloudPhone(int value) {
        cloudPhone = value;
    }

    public static int getExt() {
        return ext;
    }

    public static void setExt(int value) {
        ext = value;
    }

    /** A value that, like {@link #setCloudPhone(int)} and {@link #setExt(int)}, a finished check sets to 0. */
    public static void c(int value) {
        third = value;
    }
}
