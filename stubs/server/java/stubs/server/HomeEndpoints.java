package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): the home screen (card settings).
 */
final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
