/*
 * ThreadFactory whose threads all share one name; each thread first sets its own Android priority,
 * then runs the task.
 */
package emoji;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads with the given name that run at the given Android thread priority.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final int priority;

    public NamedThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable task) {
        return new Thread(() -> {
            // Process.setThreadPriority with one argument applies to the calling thread, so it
            // must run inside the new thread rather than in newThread.
            Process.setThreadPriority(priority);
            task.run();
        }, name);
    }
}
