/*
 * IdCaller for the MSA interface: transaction code 3 with nothing after the token, returning the
 * reply's string as the id.
 */
package oaidservice;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads the id from the MSA id service.
 */
public final class MsaCaller implements ServiceBinder.IdCaller {
    @Override
    public String call(IBinder binder) throws RemoteException {
        return ServiceBinder.transact(binder, "com.bun.lib.MsaIdInterface", 3, null);
    }
}
