/*
 * Checked exception type of the SDK, declared by ConnectionConfigurer.create(); each constructor
 * passes its message and/or cause to Exception.
 */
package app.analytics2;

/**
 * Exceptions produced by the Heap SDK.
 */
public class HeapException extends Exception {
    public HeapException(String message) {
        super(message);
    }

    public HeapException(Throwable t) {
        super(t);
    }

    public HeapException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
