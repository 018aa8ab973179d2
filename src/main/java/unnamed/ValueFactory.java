/*
 * Minimal factory contract: each get call yields a value, taking no arguments and declaring no
 * checked exceptions.
 */
package unnamed;

/**
 * Makes a value on request.
 */
public interface ValueFactory {
    Object get();
}
