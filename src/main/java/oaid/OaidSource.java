/*
 * One vendor's way to read the device id; isSupported tells whether that vendor's service is
 * present.
 */
package oaid;

import oaidclient.OaidCallback;

/**
 * A vendor's source of the device id.
 */
public interface OaidSource {
    void fetchDeviceId(OaidCallback callback);

    /** Whether this vendor's id service is on the device. */
    boolean isSupported();
}
