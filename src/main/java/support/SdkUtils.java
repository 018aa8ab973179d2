/*
 * Static helpers shared by the sign-in code: debug and error logging through android.util.Log,
 * result JSON built in a fixed key order, boolean writes and removals in one private preferences
 * file, and a single background thread. The three formatters differ only in the operator field.
 * formatResult leaves it out, formatFailure takes it from the caller, and formatSuccess resolves
 * it from the SIM, which also updates AuthState.operatorType.
 */
package support;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import reporting.OperatorResolver;

/**
 * Logging, result text, preferences and the background executor of the sign-in flow.
 */
public final class SdkUtils {
    private static final String PREFERENCES = "sign_in_sdk";
    /**
     * Created once when the class loads. It is private and not shut down anywhere in this class,
     * so its thread serves every runAsync call.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private SdkUtils() {
    }

    /** Logs label/value pairs as "label=value". */
    public static void logProcess(String tag, Object... pairs) {
        StringBuilder line = new StringBuilder();
        // Walks the arguments two at a time; an odd count leaves the last label with an empty
        // value. For example, ("a", 1, "b") builds "a=1 b= ", and trim makes it "a=1 b=".
        for (int i = 0; i < pairs.length; i += 2) {
            line.append(pairs[i]).append('=').append(i + 1 < pairs.length ? pairs[i + 1] : "").append(' ');
        }
        Log.d(tag, line.toString().trim());
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /** The result JSON text: innerCode, innerDesc and message. */
    public static String formatResult(int innerCode, String innerDesc, String message) {
        return json(innerCode, innerDesc, message, null);
    }

    /** The result JSON text with the operator. */
    public static String formatFailure(int innerCode, String innerDesc, String message, String operator) {
        return json(innerCode, innerDesc, message, operator);
    }

    /** The result JSON text with the operator of the context's SIM. */
    public static String formatSuccess(Context context, int innerCode, String innerDesc, String message) {
        return json(innerCode, innerDesc, message, OperatorResolver.operatorOf(context));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes in the background and reports no error to the caller. Both preference
        // helpers use the same private file.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /** Runs task on the one background thread, in submission order. */
    public static void runAsync(Runnable task) {
        EXECUTOR.execute(task);
    }

    private static String json(int innerCode, String innerDesc, String message, String operator) {
        // LinkedHashMap keeps insertion order in the map handed to JSONObject: innerCode,
        // innerDesc, message, then operator.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("innerCode", innerCode);
        result.put("innerDesc", innerDesc);
        result.put("message", message);
        // A null operator leaves the key out entirely, which is the only difference between
        // formatResult and the other two formatters.
        if (operator != null) {
            result.put("operator", operator);
        }
        return new JSONObject(result).toString();
    }
}
