/*
 * Runs three library paths in one Robolectric test, one after another. It points the liveness
 * client at a local port with no listener and waits on a latch, which either config callback
 * counts down. It then registers VendorIdProvider as a content provider and asks an
 * IdentityDispatcher for the device id, printing whatever its callback gets. Last, it sets a
 * listener on EventTracker and passes an init success to a dispatcher, then waits on a second
 * latch for that listener.
 */
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;

import com.netease.nis.alivedetected.AliveDetectedHelper;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectCallback;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.alivedetected.utils.SdkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import device.identity.IdentityDispatcher;
import oaidclient.OaidCallback;
import tracking.EventTracker;

/**
 * A caller's use of the library, with Robolectric as the Android host: a liveness config request
 * whose host can't be reached, a device id from a vendor content provider, and a sign-in init
 * result at the app's listener. Run: mvn -B -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /** The host's part: a vendor's id provider on the device. */
    public static class VendorIdProvider extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; it has no state to set up.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query the same way, whatever the uri, projection or selection: a
            // cursor with one column named value and a single row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"6c1f0e2a-example-oaid"});
            return cursor;
        }

        /**
         * The provider is read-only: it gives no MIME type, inserts return no uri, and deletes and
         * updates touch 0 rows.
         */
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
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // 1. Liveness config from a server that can't be reached: the client degrades.
        int closedPort;
        // Binding to port 0 takes a free port, and closing the socket at the end of the try leaves
        // that port with no listener, so a connection to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The only host is the closed port, so the config request has no server that can answer.
        SdkState.setHosts("localhost:" + closedPort);
        // Stores the application context in the AliveDetector singleton before the request is
        // made.
        AliveDetector.getInstance().init(app);
        CountDownLatch configDone = new CountDownLatch(1);
        new AliveDetectedHelper("your-business-key", "session-1").requestConfig(new DetectCallback() {
            @Override
            public void onGetConfigSuccess(String token, String actions, boolean asyncUploadImage, boolean needCloudCheck,
                                           String hdActions, GetConfigResponse.NosConfig nosConfig, boolean isOpenEnhance, boolean openUpDevice) {
                System.out.println("liveness config: token " + token + ", actions " + actions);
                configDone.countDown();
            }

            @Override
            public void onPassed(boolean isPassed, String token) {
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("liveness config error " + code + ": " + msg);
                configDone.countDown();
            }
        });
        // Both callbacks count the latch down, so this returns on the first outcome, or after 30
        // seconds.
        configDone.await(30, TimeUnit.SECONDS);

        // 2. Device id from the vendor's content provider.
        Robolectric.setupContentProvider(VendorIdProvider.class, "com.vivo.vms.IdProvider");
        new IdentityDispatcher(app, 0).fetchDeviceId(new OaidCallback() {
            @Override
            public void onOaidReceived(String oaid) {
                System.out.println("device id: " + oaid);
            }

            @Override
            public void onOaidError(Exception e) {
                System.out.println("device id error: " + e.getMessage());
            }
        });

        // 3. A sign-in init result, as the carrier's service reports it, at the app's listener.
        CountDownLatch initDone = new CountDownLatch(1);
        // The listener is set before the initSuccessed call below, so a report made during that
        // call reaches it and counts initDone down.
        EventTracker.getInstance().setListener((type, code, result) -> {
            System.out.println("sign-in result: type " + type + ", code " + code + ", " + result);
            initDone.countDown();
        });
        // One uptime reading serves as both startUptime and stepUptime; the arguments follow
        // InitCallbacks.initSuccessed: code 1000, inner code 1000, message, empty inner
        // description, processName -1, then the wall-clock timestamp.
        long now = SystemClock.uptimeMillis();
        new IdentityDispatcher(app, 0).initSuccessed(1000, 1000, "init ok", "", -1, System.currentTimeMillis(), now, now);
        initDone.await(10, TimeUnit.SECONDS);
    }
}
