/*
 * Supply that, on each get, calls its four providers afresh and returns their values in a new list
 * in constructor order: executor, store, scheduler, guard.
 */
package handlers;

import inject.Supply;

/**
 * Gives a new list of its inputs' values.
 */
public final class CombinedProvider implements Supply {
    private final Object[] inputs;

    public CombinedProvider(Supply executorProvider, Supply storeProvider, Supply schedulerProvider, Supply guardProvider) {
        this.inputs = new Object[]{executorProvider, storeProvider, schedulerProvider, guardProvider};
    }

    @Override
    public Object get() {
        return Supply.valuesOf(inputs);
    }
}
