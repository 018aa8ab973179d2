/*
 * Singleton success hook of the pre-init step. It sets AuthState.preInitState to 1, which is the
 * success value in AuthState's convention.
 */
package reporting;

import state.AuthState;

/**
 * Records the outcome of the pre-init step.
 */
public final class PreInitHandler {
    private static final PreInitHandler INSTANCE = new PreInitHandler();

    private PreInitHandler() {
    }

    public static PreInitHandler getInstance() {
        return INSTANCE;
    }

    /** The mirror of the failure path, which sets the pre-init state to 0. */
    public void onSuccess(long timestamp, long startUptime, long stepUptime) {
        // A plain set is used, so a repeated success just leaves the state at 1.
        AuthState.preInitState.set(1);
    }
}
