/*
 * Keeps the source supplier and the index together in a two-element array. Every get call passes
 * that array to Supply.valuesOf.
 */
package providers;

import inject.Supply;

/**
 * Gives a new list of its inputs' values.
 */
public final class IndexedProvider implements Supply {
    private final Object[] inputs;

    public IndexedProvider(Supply source, int index) {
        this.inputs = new Object[]{source, index};
    }

    @Override
    public Object get() {
        return Supply.valuesOf(inputs);
    }
}
