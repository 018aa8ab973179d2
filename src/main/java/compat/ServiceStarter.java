/*
 * Starts a service with Context.startForegroundService, which exists from API 26; the started
 * service must then call startForeground promptly.
 */
package compat;

import android.content.Context;
import android.content.Intent;

/**
 * Starts services the way API 26+ requires.
 */
public final class ServiceStarter {
    private ServiceStarter() {
    }

    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
