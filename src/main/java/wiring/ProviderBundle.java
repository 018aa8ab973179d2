/*
 * Mutable holder with one public Supply field per dependency. Every field starts null until
 * whoever builds the runtime fills it.
 */
package wiring;

import inject.Supply;

/**
 * The providers a runtime is made from.
 */
public final class ProviderBundle {
    public Supply contextFactory;
    public Supply contextBoundProvider;
    public Supply storeProvider;
    public Supply schedulerProvider;
    public Supply sharedProvider;
    public Supply eventStoreProvider;
    public Supply cleanupStoreProvider;
}
