package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): top charts, search, recent visits and favourites.
 */
final class ChartsEndpoints {
    private ChartsEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
