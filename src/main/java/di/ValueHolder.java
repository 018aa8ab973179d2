/*
 * Supply that holds one fixed value and returns it unchanged on every get, null included.
 */
package di;

import inject.Supply;

/**
 * Gives the value it was made with.
 */
public final class ValueHolder implements Supply {
    private final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
