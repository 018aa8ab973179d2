/*
 * Reads a device id from a bound service in one round. bind asks the platform to bind the intent,
 * and when the connection arrives an IdCaller runs a raw binder transaction through transact. Each
 * path that runs ends at one OaidCallback method, a refused bind included, and the connection
 * unbinds itself after the read.
 */
package oaidservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import oaid.OaidException;
import oaidclient.OaidCallback;

/**
 * Binds a vendor's id service, reads the id through a caller, and unbinds.
 */
public final class ServiceBinder {
    private ServiceBinder() {
    }

    /** Reads the id from the bound service. */
    public interface IdCaller {
        String call(IBinder binder) throws RemoteException;
    }

    /**
     * Gives the callback the id once the service is connected, or an error when the bind is
     * refused, the call fails or the id is empty.
     */
    public static void bind(final Context context, Intent intent, final OaidCallback callback, final IdCaller caller) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Runs on the main thread, as connection callbacks do; a null or empty id is
                // thrown as OaidException so it reaches the same catch as a failed call.
                try {
                    String id = caller.call(service);
                    if (id == null || id.isEmpty()) {
                        throw new OaidException("OAID query failed: empty id");
                    }
                    callback.onOaidReceived(id);
                } catch (Exception e) {
                    callback.onOaidError(e);
                } finally {
                    // Unbinding in finally makes the connection one-shot, whether the read worked
                    // or failed.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // A false return means the platform would not bind; a thrown SecurityException lands
            // in the same catch, so a failed bind always reaches onOaidError.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new OaidException("OAID service binding failed: " + intent);
            }
        } catch (Exception e) {
            callback.onOaidError(e);
        }
    }

    /**
     * One transaction on a vendor's id interface: the interface token, then packageName when it is
     * not null; the reply holds the id.
     */
    static String transact(IBinder binder, String descriptor, int code, String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token goes first so the service's interface check passes;
            // reply.readException rethrows any error the service wrote before the id is read, and
            // flags 0 makes the call wait for the reply.
            data.writeInterfaceToken(descriptor);
            if (packageName != null) {
                data.writeString(packageName);
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            // Recycling in finally returns both parcels to the pool even when the transaction
            // throws.
            data.recycle();
            reply.recycle();
        }
    }
}
