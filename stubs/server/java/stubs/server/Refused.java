package stubs.server;

/**
 * Part of the API stand-in (stubs/server): a request the API refuses. An endpoint throws it, and
 * ApiServer answers with this status and the error.
 */
final class Refused extends RuntimeException {
    final int status;

    Refused(int status, String error) {
        super(error);
        this.status = status;
    }
}
