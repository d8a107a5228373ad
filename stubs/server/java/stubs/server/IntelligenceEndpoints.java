package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): market intelligence: contracts, top apps, publishers, usage and their histories, access requests.
 */
final class IntelligenceEndpoints {
    private IntelligenceEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
