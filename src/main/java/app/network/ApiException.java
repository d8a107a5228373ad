/*
 * Checked exception carrying a numeric error code next to its message; the cause repeats the
 * message.
 */
package app.network;

public class ApiException extends Exception {
    public int errorCode;

    public ApiException(String message, int errorCode) {
        super(message, new Throwable(message));
        this.errorCode = errorCode;
    }
}
