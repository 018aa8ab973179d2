/*
 * IdCaller that sends transaction code 2 on this vendor's interface and writes the app's package
 * name after the interface token; the name comes from the dispatcher's context.
 */
package oaidservice;

import android.os.IBinder;
import android.os.RemoteException;

import device.identity.IdentityDispatcher;

/**
 * Reads the id from Coolpad's id service, which asks for the calling package's name.
 */
public final class CoolpadCaller implements ServiceBinder.IdCaller {
    private final IdentityDispatcher dispatcher;

    public CoolpadCaller(IdentityDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public String call(IBinder binder) throws RemoteException {
        return ServiceBinder.transact(binder, "com.coolpad.deviceidsupport.IDeviceIdManager", 2, dispatcher.context.getPackageName());
    }
}
