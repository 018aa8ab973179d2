/*
 * Process-wide flags that the sign-in steps share across threads. The atomics and the volatile
 * operator field let one thread write a value and another read it without locks.
 */
package state;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The sign-in flow's state: 1 where a step succeeded, 0 where it failed or has not run.
 */
public final class AuthState {
    public static final AtomicInteger initState = new AtomicInteger();
    public static final AtomicInteger preInitState = new AtomicInteger();
    public static final AtomicInteger loginState = new AtomicInteger();
    public static final AtomicInteger authPageState = new AtomicInteger();
    /**
     * Holds a boolean rather than the 1/0 convention of the counters, and starts out false.
     */
    public static final AtomicBoolean authPageFinished = new AtomicBoolean();
    /** The SIM's operator as {@link reporting.OperatorResolver} last resolved it. */
    public static volatile String operatorType;

    private AuthState() {
    }
}
