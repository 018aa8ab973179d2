/*
 * Result callback for one id read: either the id or the exception that stopped it.
 */
package oaidclient;

/**
 * Receives the device id that a source read, or why it could not.
 */
public interface OaidCallback {
    void onOaidReceived(String oaid);

    void onOaidError(Exception e);
}
