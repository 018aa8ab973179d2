/*
 * Fails fast on a null argument, naming the parameter in the NullPointerException message.
 */
package checks;

/**
 * Parameter checks.
 */
public final class NullGuard {
    private NullGuard() {
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
