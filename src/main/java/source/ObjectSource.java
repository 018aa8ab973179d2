/*
 * Minimal supplier contract: each get call yields an object, taking no arguments and declaring no
 * checked exceptions.
 */
package source;

/**
 * Gives an object on request.
 */
public interface ObjectSource {
    Object get();
}
