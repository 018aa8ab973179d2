/*
 * IdCaller for the Creator interface: transaction code 3 with no arguments, returning the reply's
 * string.
 */
package oaidservice;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads the id from the Creator id service.
 */
public final class CreatorCaller implements ServiceBinder.IdCaller {
    @Override
    public String call(IBinder binder) throws RemoteException {
        return ServiceBinder.transact(binder, "com.android.creator.IdsSupplier", 3, null);
    }
}
