/*
 * Singleton step that runs after init. It forwards the caller's callbacks, the processName and the
 * timing values, plus the operator cached in AuthState.operatorType, to
 * SignInService.requestPhoneInfo.
 */
package reporting;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoCallbacks;

import carrier.SignInService;
import device.identity.IdentityDispatcher;
import state.AuthState;

/**
 * Asks the carrier's sign-in service for the phone info after an init.
 */
public final class PhoneInfoPrefetcher {
    private static final PhoneInfoPrefetcher INSTANCE = new PhoneInfoPrefetcher();

    private PhoneInfoPrefetcher() {
    }

    public static PhoneInfoPrefetcher getInstance() {
        return INSTANCE;
    }

    /** The service answers through callbacks, or through a new dispatcher when that is null. */
    public void prefetch(GetPhoneInfoCallbacks callbacks, long timestamp, long startUptime, long stepUptime, int processName) {
        // AuthState.operatorType is read at call time, not captured earlier, so the service gets
        // the operator that is current when prefetch runs.
        SignInService.requestPhoneInfo(callbacks != null ? callbacks : new IdentityDispatcher(0), processName,
                AuthState.operatorType, timestamp, startUptime, stepUptime);
    }
}
