package app.analytics2;

import java.util.Arrays;
import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose threads catch unhandled errors, hand them over together with
 * the stack trace of the thread creation and disable Heap.
 */
public class StackTracePreservingThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(final Runnable outerRunnable) {
        // drop the first element, which is the getStackTrace call itself
        final StackTraceElement[] outerStackTrace = Thread.currentThread().getStackTrace();
        final StackTraceElement[] preservedStackTrace = Arrays.copyOfRange
                (outerStackTrace, 1, outerStackTrace.length);
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    outerRunnable.run();
                } catch (ThreadDeath t) {
                    throw t;
                } catch (Throwable t) {
                    DebugUtils.attachStackTrace(t, preservedStackTrace);
                    HeapCrashGuard.disableOnError(t);
                }
            }
        });
    }
}
