/*
 * Checks how IdentityDispatcher reads a device id for each vendor kind. VendorProvider answers the
 * content-provider kinds (23, 25 and 0), and register binds a Binder that answers the service
 * kinds in SERVICES. Each test builds a dispatcher for one kind and runs fetchDeviceId through
 * fetch, which idles the main looper and returns every callback as one list string. So "[id:x]"
 * proves exactly one success and "[error:m]" exactly one failure. isSupported is checked against
 * installed packages, known providers and a system property.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import oaidclient.OaidCallback;

/** Device ids read from vendor providers and services that the tests register on the Robolectric device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    // kind, intent action or null, package, service class or null, interface descriptor, transaction code
    private static final Object[][] SERVICES = {
            {18, "com.asus.msa.action.ACCESS_DID", "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService", "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3},
            {19, null, "com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService", "com.coolpad.deviceidsupport.IDeviceIdManager", 2},
            {20, "android.service.action.msa", "com.android.creator", null, "com.android.creator.IdsSupplier", 3},
            {21, "com.google.android.gms.ads.identifier.service.START", "com.google.android.gms", null, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", 1},
            {22, null, "com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService", "com.zui.deviceidservice.IDeviceidInterface", 1},
            {24, "com.bun.msa.action.bindto.service", "com.mdid.msa", "com.mdid.msa.service.MsaIdService", "com.bun.lib.MsaIdInterface", 3},
            {26, null, "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService", "com.samsung.android.deviceidservice.IDeviceIdService", 1},
    };
    private final Application app = RuntimeEnvironment.getApplication();

    /** The vendor's content provider: the id as a "value" row and as the "getOAID" call's bundle. */
    public static class VendorProvider extends ContentProvider {
        /**
         * Static, so every authority registered with VendorProvider answers with the same value;
         * tests set it before use, "" makes query and call return an empty id, and "died" makes
         * call throw.
         */
        static String id = "provider-id";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            // The row is the id, then the authority, then the first selection argument, or "" for
            // an empty id; kind 23 expects the value to end in its authority followed by oaid, so
            // the dispatcher must pass oaid as the first selection argument, while kind 0 passes
            // none.
            cursor.addRow(new Object[]{id.isEmpty() ? "" : id + uri.getAuthority() + (selectionArgs == null ? "" : selectionArgs[0])});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("died".equals(id)) {
                throw new IllegalStateException("provider died");
            }
            Bundle bundle = new Bundle();
            // The code is 0 only for the getOAID method, and the "id" key carries the id with a
            // fixed suffix, which is what kind 25 must report.
            bundle.putInt("code", "getOAID".equals(method) ? 0 : 1);
            bundle.putString("id", id.isEmpty() ? "" : id + "-nubia");
            return bundle;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void contentProviderKindsReadTheId() {
        // Set again because id is static and refusalsAndEmptyIdsEndInOneError changes it.
        VendorProvider.id = "provider-id";
        for (String authority : new String[]{"com.meizu.flyme.openidsdk", "cn.nubia.identity", "com.vivo.vms.IdProvider"}) {
            Robolectric.setupContentProvider(VendorProvider.class, authority);
        }
        // Kind 23 goes through query, so its id carries the authority and oaid; kind 25 goes
        // through call, so it carries only call's suffix.
        assertEquals("[id:provider-idcom.meizu.flyme.openidsdkoaid]", fetch(23));
        assertEquals("[id:provider-id-nubia]", fetch(25));
        assertEquals("[id:provider-idcom.vivo.vms.IdProvider]", fetch(0));
    }

    @Test
    public void serviceKindsReadTheIdWithOneTransaction() {
        for (Object[] service : SERVICES) {
            register(service, "svc");
            // Only kind 19 sends the app's package name after the interface token, and the binder
            // echoes it back; e.g. kind 18 expects [id:svc3], kind 19 [id:svc2] plus the package.
            String packageSent = (int) service[0] == 19 ? app.getPackageName() : "";
            assertEquals("[id:svc" + service[5] + packageSent + "]", fetch((int) service[0]));
        }
        // Besides binding, some kind must also start a service with the start.service action
        // carrying the app's package name in its pkgname extra; get() fails the test if none was
        // started.
        Intent started = shadowOf(app).getAllStartedServices().stream()
                .filter(intent -> "com.bun.msa.action.start.service".equals(intent.getAction())).findFirst().get();
        assertEquals(app.getPackageName(), started.getStringExtra("com.bun.msa.param.pkgname"));
        // Every binding made above must have been unbound once its id was read.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void isSupportedOnlyWhereTheVendorIsThere() {
        for (Object[] service : SERVICES) {
            assertFalse(new IdentityDispatcher(app, (int) service[0]).isSupported());
        }
        assertFalse(new IdentityDispatcher(app, 23).isSupported());
        assertFalse(new IdentityDispatcher(app, 0).isSupported());
        // Kind 25 is expected to report support even though nothing for it is installed.
        assertTrue(new IdentityDispatcher(app, 25).isSupported());

        for (Object[] service : SERVICES) {
            PackageInfo info = new PackageInfo();
            // Kind 21 is keyed on the com.android.vending package rather than on the package its
            // service lives in.
            info.packageName = (int) service[0] == 21 ? "com.android.vending" : (String) service[2];
            shadowOf(app.getPackageManager()).installPackage(info);
            assertTrue(new IdentityDispatcher(app, (int) service[0]).isSupported());
        }
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.meizu.flyme.openidsdk";
        provider.packageName = "com.meizu.flyme.openidsdk";
        provider.name = VendorProvider.class.getName();
        // Kind 23 becomes supported once the package manager knows a provider for its authority.
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        assertTrue(new IdentityDispatcher(app, 23).isSupported());
        // Kind 0 depends only on this system property being "1".
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        assertTrue(new IdentityDispatcher(app, 0).isSupported());
    }

    @Test
    public void refusalsAndEmptyIdsEndInOneError() {
        // An empty prefix makes the binder reply with an empty string, which must end as an error
        // rather than as an empty id.
        register(SERVICES[0], "");
        assertEquals("[error:OAID query failed: empty id]", fetch(18));
        // Declaring the kind 26 component unbindable makes its bindService fail; only the start of
        // the message is checked.
        shadowOf(app).declareComponentUnbindable(new ComponentName((String) SERVICES[6][2], (String) SERVICES[6][3]));
        assertTrue(fetch(26).startsWith("[error:OAID service binding failed"));

        // No provider is registered for kind 25 yet, so no client can be acquired.
        assertEquals("[error:OAID query failed: no provider client]", fetch(25));
        VendorProvider.id = "";
        Robolectric.setupContentProvider(VendorProvider.class, "com.meizu.flyme.openidsdk");
        Robolectric.setupContentProvider(VendorProvider.class, "cn.nubia.identity");
        // With an empty id, kind 23 fails with the bare message and kind 25 with ": null"
        // appended.
        assertEquals("[error:OAID query failed]", fetch(23));
        assertEquals("[error:OAID query failed: null]", fetch(25));
        // A provider call that throws still releases the client.
        VendorProvider.id = "died";
        List<IContentProvider> released = new ArrayList<>();
        // This resolver records every provider handed to a release method, so a size of 1 below
        // proves the client acquired for kind 25 was released exactly once after call threw.
        ContentResolver resolver = new ContentResolver(app) {
            @Override
            protected IContentProvider acquireProvider(Context context, String name) {
                return null;
            }

            @Override
            public boolean releaseProvider(IContentProvider provider) {
                return released.add(provider);
            }

            @Override
            protected IContentProvider acquireUnstableProvider(Context context, String name) {
                return null;
            }

            @Override
            public boolean releaseUnstableProvider(IContentProvider provider) {
                return released.add(provider);
            }

            @Override
            public void unstableProviderDied(IContentProvider provider) {
            }
        };
        List<String> died = new ArrayList<>();
        new IdentityDispatcher(new ContextWrapper(app) {
            @Override
            public ContentResolver getContentResolver() {
                return resolver;
            }
        }, 25).fetchDeviceId(recorder(died));
        assertEquals("[error:provider died]", died.toString());
        assertEquals(1, released.size());
        // SDK_INT is static and shared by later tests, so it is restored in finally even when the
        // assertion fails; at level 28 kind 25 must refuse with a version error.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertEquals("[error:Only supports Android 10.0 and above for Nubia]", fetch(25));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        List<String> calls = new ArrayList<>();
        // The one-argument constructor gives the dispatcher no context, and fetchDeviceId must
        // then call neither callback.
        new IdentityDispatcher(23).fetchDeviceId(recorder(calls));
        new IdentityDispatcher(18).fetchDeviceId(recorder(calls));
        assertTrue(calls.isEmpty());
    }

    /**
     * Makes binding the row's intent return a Binder that answers like the vendor service; rows
     * with no service class are matched by package with a placeholder class name, the others by
     * explicit component.
     */
    private void register(Object[] service, String idPrefix) {
        Intent intent = new Intent((String) service[1]);
        ComponentName component = new ComponentName((String) service[2], service[3] == null ? "Service" : (String) service[3]);
        if (service[3] == null) {
            intent.setPackage((String) service[2]);
        } else {
            intent.setComponent(component);
        }
        String descriptor = (String) service[4];
        int code = (int) service[5];
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, new Binder() {
            @Override
            protected boolean onTransact(int transaction, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws a SecurityException when the dispatcher wrote a
                // different descriptor, so a wrong interface token fails the fetch.
                data.enforceInterface(descriptor);
                reply.writeNoException();
                // Any other transaction code, or an empty prefix, gets an empty string; otherwise
                // the reply is prefix, code and the one string the dispatcher sent, if any.
                reply.writeString(transaction != code || idPrefix.isEmpty() ? "" : idPrefix + transaction + (data.dataAvail() > 0 ? data.readString() : ""));
                return true;
            }
        });
    }

    private String fetch(int kind) {
        List<String> calls = new ArrayList<>();
        new IdentityDispatcher(app, kind).fetchDeviceId(recorder(calls));
        // Idling the main looper runs posted callbacks and service connections before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return calls.toString();
    }

    private static OaidCallback recorder(List<String> calls) {
        return new OaidCallback() {
            @Override
            public void onOaidReceived(String oaid) {
                calls.add("id:" + oaid);
            }

            @Override
            public void onOaidError(Exception e) {
                calls.add("error:" + e.getMessage());
            }
        };
    }
}
