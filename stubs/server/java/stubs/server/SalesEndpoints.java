package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): connected apps' sales, dashboard and report settings.
 */
final class SalesEndpoints {
    private SalesEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
