/*
 * IdCaller for one vendor's id interface: a transaction with code 3 and nothing after the
 * interface token, returning the reply's string.
 */
package oaidservice;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Reads the id from Asus's id service.
 */
public final class AsusCaller implements ServiceBinder.IdCaller {
    @Override
    public String call(IBinder binder) throws RemoteException {
        return ServiceBinder.transact(binder, "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3, null);
    }
}
