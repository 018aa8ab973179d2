/*
 * IdCaller for one vendor's device id interface: transaction code 1 with no arguments, returning
 * the reply's string.
 */
package oaidservice;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads the id from Samsung's id service.
 */
public final class SamsungCaller implements ServiceBinder.IdCaller {
    @Override
    public String call(IBinder binder) throws RemoteException {
        return ServiceBinder.transact(binder, "com.samsung.android.deviceidservice.IDeviceIdService", 1, null);
    }
}
