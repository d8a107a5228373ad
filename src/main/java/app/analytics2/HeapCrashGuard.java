package app.analytics2;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class that coordinates disabling Heap in response to an unhandled exception/error.
 */
public final class HeapCrashGuard {
    private static final AtomicBoolean disableRequested = new AtomicBoolean(false);
    private static volatile boolean disabled = false;
    private static EventSink eventListener;

    private static ExceptionCallback exceptionCallback;

    /**
     * Disables Heap i.e.
     * 1) disables the {@link EventSink} being used to prevent any further events from getting published.
     * 2) passes the throwable to the exception callback.
     *
     * <p>A second call to disableOnError will have no effect.
     *
     * @param throwable The exception/error that caused the crash.
     */

    public static void disableOnError(Throwable throwable) {
        try {
            // compareAndSet lets only the first caller, on any thread, go on. Later calls return
            // before logging.
            if (!disableRequested.compareAndSet(false, true)) {
                // Only disable once.
                return;
            }

            Log.e("Heap", "Disabling Heap due to unhandled exception/error:"
                    + "\n" + Log.getStackTraceString(throwable));

            // Read once so that a concurrent setEventListener can't change it between the null
            // check and the call.
            final EventSink currentEventListener = eventListener;
            if (currentEventListener != null) {
                currentEventListener.setEnabled(false);
            }
            // Set before the callback runs, so a missing or failing callback still leaves the
            // guard disabled.
            disabled = true;
            exceptionCallback.onException(throwable);
        } catch (ThreadDeath t) {
            throw t;
        } catch (Throwable secondException) {
            // Ignore errors in disabling
        }
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static void setExceptionCallback(ExceptionCallback exceptionCallback) {
        HeapCrashGuard.exceptionCallback = exceptionCallback;
    }

    public static void setEventListener(EventSink eventListener) {
        HeapCrashGuard.eventListener = eventListener;
    }

    public interface ExceptionCallback {
        void onException(Throwable t);
    }
}
