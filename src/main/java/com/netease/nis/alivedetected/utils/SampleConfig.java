/*
 * Static store of the sampling flag and the sampling duration in milliseconds, written through
 * setters; both fields are volatile, so a write on one thread is seen on others.
 */
package com.netease.nis.alivedetected.utils;

/**
 * The sample settings from the last config: whether samples are taken, and for how many ms.
 */
public final class SampleConfig {
    private static volatile boolean needSample;
    private static volatile long sampleTimeMillis;

    private SampleConfig() {
    }

    public static void setNeedSample(boolean needSample) {
        SampleConfig.needSample = needSample;
    }

    public static void setSampleTime(long sampleTimeMillis) {
        SampleConfig.sampleTimeMillis = sampleTimeMillis;
    }
}
