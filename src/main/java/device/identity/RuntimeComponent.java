/*
 * Plain mutable holder for the providers that IdentityDispatcher.buildComponent wires; the fields
 * are public and null until that wiring assigns them.
 */
package device.identity;

import di.ValueHolder;
import inject.Supply;
import providers.IndexedProvider;

/**
 * The providers that {@link IdentityDispatcher#buildComponent()} wires.
 */
public final class RuntimeComponent {
    public Supply sharedProvider;
    public ValueHolder contextFactory;
    public Supply contextBoundProvider;
    public IndexedProvider derivedProvider;
    public Supply storeProvider;
    public Supply runtimeProvider;
}
