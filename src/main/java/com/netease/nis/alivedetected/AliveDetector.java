/*
 * Process-wide holder of the application context for the liveness client, reached through
 * getInstance.
 */
package com.netease.nis.alivedetected;

import android.content.Context;

/**
 * Entry point of the liveness SDK: keeps the application context that the client works with.
 */
public final class AliveDetector {
    private static final AliveDetector INSTANCE = new AliveDetector();
    private volatile Context context;

    private AliveDetector() {
    }

    public static AliveDetector getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the context passed in, so no shorter-lived
        // context is held; getContext returns null until init runs.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
