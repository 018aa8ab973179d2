package riskagent;

import android.content.Context;
import android.text.TextUtils;

import java.util.function.Consumer;

/**
 * Stand-in for the device-risk SDK, which can't be had here: it starts when it is given a context
 * and a package name, and answers every token request with an empty token.
 */
public final class RiskAgent {
    private RiskAgent() {
    }

    /** Returns whether the agent started. */
    public static boolean init(Context context, String packageName) {
        return context != null && !TextUtils.isEmpty(packageName);
    }

    public static void getToken(String businessId, Consumer<String> callback) {
        callback.accept("");
    }
}
