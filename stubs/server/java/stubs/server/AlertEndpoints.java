package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): the alert feed, unread counts and alert settings.
 */
final class AlertEndpoints {
    private AlertEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
