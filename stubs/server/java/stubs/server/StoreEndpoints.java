package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): an app's store data: details, timeline, ranks, ratings, reviews, translation, DNA.
 */
final class StoreEndpoints {
    private StoreEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
