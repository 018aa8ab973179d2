/*
 * Minimal provider interface; valuesOf resolves a mixed array by calling each Supply input and
 * passing other values through.
 */
package inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a value on request.
 */
public interface Supply {
    Object get();

    /** A new list of the inputs' values: what a Supply gives, anything else as it is. */
    static List<Object> valuesOf(Object... inputs) {
        List<Object> values = new ArrayList<>(inputs.length);
        for (Object input : inputs) {
            // Each Supply is called anew and nothing is cached; for inputs (s, 7, null) the list
            // is [s.get(), 7, null].
            values.add(input instanceof Supply ? ((Supply) input).get() : input);
        }
        return values;
    }
}
