/*
 * Serves two roles. The singleton opens the carrier's auth page through
 * SignInService.openAuthPage, using the operator cached in AuthState. Instances built with the
 * public constructors act as Supply providers over their stored inputs. The two constructors
 * differ only in which dependencies they capture; both keep them in one array, in order, with the
 * index last.
 */
package reporting;

import carrier.SignInService;
import defaults.DefaultFactory;
import device.identity.IdentityDispatcher;
import inject.Supply;
import state.AuthState;
import wiring.ProviderBundle;

/**
 * Opens the carrier's auth page once the phone info is there; as a provider, gives a new list of
 * its inputs' values.
 */
public final class SharedHandler implements Supply {
    /**
     * The singleton holds an empty input array, so its get passes an empty array to
     * Supply.valuesOf.
     */
    private static final SharedHandler INSTANCE = new SharedHandler(new Object[0]);
    private final Object[] inputs;

    private SharedHandler(Object[] inputs) {
        this.inputs = inputs;
    }

    public SharedHandler(Supply contextProvider, Supply storeProvider, DefaultFactory validator, int index) {
        this(new Object[]{contextProvider, storeProvider, validator, index});
    }

    public SharedHandler(Supply persistenceProvider, ProviderBundle bundle, Supply responseHandler, int index) {
        this(new Object[]{persistenceProvider, bundle, responseHandler, index});
    }

    public static SharedHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Reads AuthState.operatorType at call time and passes a fresh IdentityDispatcher(0) together
     * with the three timing values.
     */
    public void onPhoneInfoReady(long timestamp, long startUptime, long stepUptime) {
        SignInService.openAuthPage(new IdentityDispatcher(0), AuthState.operatorType, timestamp, startUptime, stepUptime);
    }

    @Override
    public Object get() {
        return Supply.valuesOf(inputs);
    }
}
