/*
 * Reads the device id with one binder call: ServiceBinder.transact with code 1 on the given
 * interface descriptor and a null last argument. Its string answer is returned as is, and a
 * RemoteException goes back to the caller.
 */
package oaidservice;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads the id from ZUI's id service.
 */
public final class ZuiCaller implements ServiceBinder.IdCaller {
    @Override
    public String call(IBinder binder) throws RemoteException {
        return ServiceBinder.transact(binder, "com.zui.deviceidservice.IDeviceidInterface", 1, null);
    }
}
