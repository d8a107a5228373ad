/*
 * Small static helpers used by the error-handling paths.
 */
package app.analytics2;

public class DebugUtils {

    public static void ignoreThrowable(Throwable ignored) {
        // nop to be ignored
    }

    /**
     * Keeps the throwable's own trace intact and adds the given trace as a suppressed Throwable,
     * so both traces appear when it is printed.
     */
    public static void attachStackTrace(Throwable throwable, final StackTraceElement[] outerStackTrace) {
        final Throwable extraTrace = new Throwable();
        extraTrace.setStackTrace(outerStackTrace);
        throwable.addSuppressed(extraTrace);
    }

    public static void setLoggingEnabled(boolean enabled) {
        // no-op
    }

    public static <T> T identity(T val) {
        return val;
    }

}
