package carrier;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoCallbacks;
import com.chuanglan.shanyan_sdk.listener.LoginAuthCallbacks;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthCallbaks;

/**
 * Stand-in for the carrier's sign-in service, which can't be had here: it answers every request
 * at once with a failure through the matching callbacks, passing the timing values on as given.
 * A real carrier answers success through the same callbacks.
 */
public final class SignInService {
    public static final int UNAVAILABLE = 1023;
    public static final String MESSAGE = "carrier sign-in service unavailable";

    private SignInService() {
    }

    public static void requestPhoneInfo(GetPhoneInfoCallbacks callbacks, int processName, String operator, long timestamp, long startUptime, long stepUptime) {
        callbacks.getPhoneInfoFailed(UNAVAILABLE, UNAVAILABLE, MESSAGE, MESSAGE, processName, operator, timestamp, startUptime, stepUptime);
    }

    public static void openAuthPage(OpenLoginAuthCallbaks callbacks, String operator, long timestamp, long startUptime, long stepUptime) {
        callbacks.openPageFailed(UNAVAILABLE, UNAVAILABLE, MESSAGE, MESSAGE, operator, timestamp, startUptime, stepUptime);
    }

    public static void requestToken(LoginAuthCallbacks callbacks, String operator, long timestamp, long startUptime, long stepUptime) {
        callbacks.getTokenFailed(UNAVAILABLE, UNAVAILABLE, MESSAGE, MESSAGE, operator, timestamp, startUptime, stepUptime);
    }
}
