/*
 * Checked exception that the id readers pass to OaidCallback.onOaidError, carrying only a message.
 */
package oaid;

/**
 * The device id could not be read.
 */
public class OaidException extends Exception {
    public OaidException(String message) {
        super(message);
    }
}
