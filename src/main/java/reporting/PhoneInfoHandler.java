/*
 * Singleton step that runs once phone info is ready. It forwards the operator and the three timing
 * values to SignInService.requestToken, passing a fresh IdentityDispatcher(0) along with them.
 */
package reporting;

import carrier.SignInService;
import device.identity.IdentityDispatcher;

/**
 * Asks the carrier's sign-in service for the token once the phone info is there.
 */
public final class PhoneInfoHandler {
    private static final PhoneInfoHandler INSTANCE = new PhoneInfoHandler();

    private PhoneInfoHandler() {
    }

    public static PhoneInfoHandler getInstance() {
        return INSTANCE;
    }

    public void handle(String operator, long timestamp, long startUptime, long stepUptime) {
        SignInService.requestToken(new IdentityDispatcher(0), operator, timestamp, startUptime, stepUptime);
    }
}
