/*
 * IdCaller for the Google Play services advertising id interface: transaction code 1 with no
 * arguments, returning the reply's string.
 */
package oaidservice;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads the id from the Google Play services advertising id service.
 */
public final class GmsCaller implements ServiceBinder.IdCaller {
    @Override
    public String call(IBinder binder) throws RemoteException {
        return ServiceBinder.transact(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", 1, null);
    }
}
