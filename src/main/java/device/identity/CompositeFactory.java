/*
 * Supply that, on each get, asks its five providers for fresh values and returns them in a new
 * list in constructor order, followed by the index, which is autoboxed and added as is.
 */
package device.identity;

import inject.Supply;

/**
 * Gives a new list of its inputs' values.
 */
public final class CompositeFactory implements Supply {
    private final Object[] inputs;

    public CompositeFactory(Supply executorProvider, Supply contextBoundProvider, Supply componentProvider, Supply storeProvider, Supply eventStoreProvider, int index) {
        this.inputs = new Object[]{executorProvider, contextBoundProvider, componentProvider, storeProvider, eventStoreProvider, index};
    }

    @Override
    public Object get() {
        return Supply.valuesOf(inputs);
    }
}
