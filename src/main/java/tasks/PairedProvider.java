/*
 * Keeps the index followed by both suppliers in one array, index first. Every get call passes that
 * array to Supply.valuesOf.
 */
package tasks;

import inject.Supply;

/**
 * Gives a new list of its inputs' values.
 */
public final class PairedProvider implements Supply {
    private final Object[] inputs;

    public PairedProvider(int index, Supply first, Supply second) {
        this.inputs = new Object[]{index, first, second};
    }

    @Override
    public Object get() {
        return Supply.valuesOf(inputs);
    }
}
