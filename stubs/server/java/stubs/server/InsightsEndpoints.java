package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): insight posts, topics, bookmarks and the insights push setting.
 */
final class InsightsEndpoints {
    private InsightsEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
