/*
 * Static front for the risk SDK: init starts it for a package and records whether that worked, and
 * getToken forwards a token request, passing the SDK's answer on to TokenCallback.
 */
package com.netease.nis.alivedetected.utils;

import android.content.Context;

import riskagent.RiskAgent;

/**
 * Starts the device-risk SDK and asks it for tokens.
 */
public final class RiskUtil {
    /**
     * Holds the result of the last init; false before init and after a start that failed.
     */
    private static volatile boolean started;

    private RiskUtil() {
    }

    /** Answers a token request; the token is empty when the SDK has none. */
    public interface TokenCallback {
        void onToken(String token);
    }

    public static void init(Context context, String packageName) {
        started = RiskAgent.init(context, packageName);
    }

    /** Whether the risk SDK started. */
    public static boolean isStarted() {
        return started;
    }

    public static void getToken(String businessId, TokenCallback callback) {
        RiskAgent.getToken(businessId, callback::onToken);
    }
}
