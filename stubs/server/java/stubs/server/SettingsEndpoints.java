package stubs.server;

/**
 * Part of the API stand-in (see ApiServer): settings: feedback, review promotion, user preference, device registration for push.
 */
final class SettingsEndpoints {
    private SettingsEndpoints() {
    }

    static void register(ApiServer server) {
    }
}
