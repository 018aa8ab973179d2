/*
 * Calls IdentityDispatcher's sign-in callbacks with the arguments a carrier service passes, and
 * checks the events reaching EventTracker's listener and the AuthState flags. setUp installs a
 * listener that queues each event as "type code result". next polls that queue with a timeout
 * because events may arrive on another thread, and next(count) gathers several into a sorted set
 * so their order does not matter. Successes that go on to a further step reach SignInService,
 * whose refusal arrives as a second event.
 */
package device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import reporting.InitWatchdog;
import state.AuthState;
import support.TimeoutScheduler;
import tracking.EventTracker;

/** The sign-in callbacks as the carrier's service calls them, with the app's listener on EventTracker. */
@RunWith(RobolectricTestRunner.class)
public class SignInCallbacksTest {
    /**
     * The result JSON for innerCode 1000, innerDesc desc and message ok, left open so each test
     * closes it or adds an operator field.
     */
    private static final String OK = "{\"innerCode\":1000,\"innerDesc\":\"desc\",\"message\":\"ok\"";
    /**
     * The refusal event from SignInService: its code, then that code and its message as innerCode,
     * innerDesc and message.
     */
    private static final String UNAVAILABLE = "1023 {\"innerCode\":1023,\"innerDesc\":\"carrier sign-in service unavailable\","
            + "\"message\":\"carrier sign-in service unavailable\"";
    private final Application app = RuntimeEnvironment.getApplication();
    private final IdentityDispatcher dispatcher = new IdentityDispatcher(app, 0);
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // The SIM operator 46001 is what the results report as operator CUCC.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        EventTracker.getInstance().setListener((type, code, result) -> results.add(type + " " + code + " " + result));
    }

    @After
    public void tearDown() {
        // EventTracker is a singleton, so the listener is removed to keep later tests from
        // receiving these events.
        EventTracker.getInstance().setListener(null);
    }

    @Test
    public void initResultsReachTheListener() throws Exception {
        CompletableFuture<Void> timeout = new CompletableFuture<>();
        // Init success must cancel this watchdog future and clear the field.
        InitWatchdog.getInstance().timeout = timeout;
        // processName -1 gives an event of type 1 with code 1000 and the JSON built from
        // innerCode, innerDesc and message.
        dispatcher.initSuccessed(1000, 1000, "ok", "desc", -1, 1, 0, 0);
        assertEquals("1 1000 " + OK + "}", next());
        assertEquals(1, AuthState.initState.get());
        assertTrue(timeout.isCancelled());
        assertNull(InitWatchdog.getInstance().timeout);

        // processName 2 goes on to the phone-info step, which the stand-in carrier refuses.
        dispatcher.initSuccessed(1000, 1000, "ok", "desc", 2, 1, 0, 0);
        assertEquals("[2 1000 " + OK + "}, 2 " + UNAVAILABLE + ",\"operator\":\"CUCC\"}]", next(2).toString());

        AuthState.loginState.set(1);
        // Init failure with processName 4 is reported as type 4 and resets both initState and
        // loginState to 0.
        dispatcher.initFailed(1001, 1002, "bad", "d", 4, 1, 0, 0);
        assertEquals("4 1001 {\"innerCode\":1002,\"innerDesc\":\"d\",\"message\":\"bad\"}", next());
        assertEquals(0, AuthState.initState.get());
        assertEquals(0, AuthState.loginState.get());
    }

    @Test
    public void phoneInfoWritesFlagsAndGoesOnByProcess() throws Exception {
        SharedPreferences preferences = app.getSharedPreferences("sign_in_sdk", Context.MODE_PRIVATE);
        // A phone-info success must remove this cached entry.
        preferences.edit().putString("scripCache_sub", "old").apply();
        ScheduledThreadPoolExecutor phoneInfoTimeout = new ScheduledThreadPoolExecutor(1);
        // Replaced so the test can see that a phone-info success shuts this executor down.
        TimeoutScheduler.executor = phoneInfoTimeout;
        // processName 5 reports only the phone-info result, with the operator taken from the SIM.
        dispatcher.getPhoneInfoSuccessed(1000, 1000, "ok", "desc", 5, 1, 0, 0);
        assertEquals("5 1000 " + OK + ",\"operator\":\"CUCC\"}", next());
        assertTrue(phoneInfoTimeout.isShutdown());
        assertTrue(preferences.getBoolean("cl_jm_f4", false) && preferences.getBoolean("cl_jm_f1", false));
        assertFalse(preferences.contains("scripCache_sub"));

        // processName 4 goes on to request a token and processName 3 to open the auth page; each
        // refusal is reported under the same type without an operator.
        dispatcher.getPhoneInfoSuccessed(1000, 1000, "ok", "desc", 4, 1, 0, 0);
        assertEquals("[4 1000 " + OK + ",\"operator\":\"CUCC\"}, 4 " + UNAVAILABLE + "}]", next(2).toString());
        // Cleared first so the check below shows that the auth-page refusal set it.
        AuthState.authPageFinished.set(false);
        dispatcher.getPhoneInfoSuccessed(1000, 1000, "ok", "desc", 3, 1, 0, 0);
        assertEquals("[3 1000 " + OK + ",\"operator\":\"CUCC\"}, 3 " + UNAVAILABLE + "}]", next(2).toString());
        assertTrue(AuthState.authPageFinished.get());

        // A failure reports the operator it is given rather than the SIM's.
        dispatcher.getPhoneInfoFailed(1002, 1003, "bad", "d", 7, "CTCC", 1, 0, 0);
        assertEquals("7 1002 {\"innerCode\":1003,\"innerDesc\":\"d\",\"message\":\"bad\",\"operator\":\"CTCC\"}", next());
        // In the auth-page process, the phone-info failure is reported as step 2.
        dispatcher.getPhoneInfoFailed(1002, 1003, "bad", "d", 3, "CTCC", 1, 0, 0);
        assertEquals("3 1002 {\"innerCode\":1003,\"innerDesc\":\"d\",\"message\":\"bad\",\"operator\":\"CTCC\"}", next());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventTracker");
        assertTrue(logs.get(logs.size() - 1).msg.contains("step, 2,"));
    }

    @Test
    public void authPageResultsSetTheState() throws Exception {
        // Auth-page events are type 3; success sets authPageState to 1, while failure sets it to 0
        // and marks the page finished.
        dispatcher.openPageSuccessed(1000, 1000, "ok", "desc", 1, 0, 0);
        assertEquals("3 1000 " + OK + "}", next());
        assertEquals(1, AuthState.authPageState.get());
        AuthState.authPageFinished.set(false);
        dispatcher.openPageFailed(1011, 1011, "closed", "d", "CMCC", 1, 0, 0);
        // The failure JSON carries no operator even though CMCC is passed.
        assertEquals("3 1011 {\"innerCode\":1011,\"innerDesc\":\"d\",\"message\":\"closed\"}", next());
        assertEquals(0, AuthState.authPageState.get());
        assertTrue(AuthState.authPageFinished.get());
    }

    @Test
    public void tokenResultsSetTheLoginState() throws Exception {
        // On token success the message is passed on as the result as it stands, not wrapped in
        // JSON.
        dispatcher.getTokenSuccessed(1000, 1000, "{\"token\":\"t\"}", "desc", 1, 0, 0);
        assertEquals("4 1000 {\"token\":\"t\"}", next());
        assertEquals(1, AuthState.loginState.get());
        dispatcher.getTokenFailed(1011, 1011, "bad", "d", "CMCC", 1, 0, 0);
        assertEquals("4 1011 {\"innerCode\":1011,\"innerDesc\":\"d\",\"message\":\"bad\"}", next());
        assertEquals(0, AuthState.loginState.get());
    }

    @Test
    public void preInitReportsTwiceAndResultsWaitForAListener() throws Exception {
        // processName 11 reports init twice, as type 1 and as type 11.
        dispatcher.initSuccessed(1000, 1000, "ok", "desc", 11, 1, 0, 0);
        assertEquals("[1 1000 " + OK + "}, 11 1000 " + OK + "}]", next(2).toString());
        assertEquals(1, AuthState.preInitState.get());
        dispatcher.initFailed(1001, 1002, "bad", "d", 11, 1, 0, 0);
        // Failure is also reported twice, but both events are the same string, so the set holds
        // one.
        assertEquals("[1 1001 {\"innerCode\":1002,\"innerDesc\":\"d\",\"message\":\"bad\"}]", next(2).toString());
        assertEquals(0, AuthState.preInitState.get());

        // With no listener the event is held, and the next listener set receives it.
        EventTracker.getInstance().setListener(null);
        dispatcher.getTokenFailed(1011, 1011, "bad", "d", "CMCC", 1, 0, 0);
        EventTracker.getInstance().setListener((type, code, result) -> results.add(type + " " + code));
        assertEquals("4 1011", next());
        EventTracker.getInstance().setListener(null);
        dispatcher.getTokenFailed(1012, 1012, "bad", "d", "CMCC", 1, 0, 0);
        // clearPending drops the held 1012 event; had it been delivered, it would arrive before
        // 1013 and fail the check.
        EventTracker.getInstance().clearPending();
        EventTracker.getInstance().setListener((type, code, result) -> results.add(type + " " + code));
        dispatcher.getTokenFailed(1013, 1013, "bad", "d", "CMCC", 1, 0, 0);
        assertEquals("4 1013", next());
    }

    private String next() throws InterruptedException {
        String result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no result", result != null);
        return result;
    }

    private Set<String> next(int count) throws InterruptedException {
        // A TreeSet sorts and merges equal events, so duplicates count once.
        Set<String> set = new TreeSet<>();
        for (int i = 0; i < count; i++) {
            set.add(next());
        }
        return set;
    }
}
