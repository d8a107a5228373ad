package com.lorsatia.app.framework.utils;

import okhttp3.OkHttpClient;

/**
 * A build hook on the HTTP client, called by ApiClient as it builds it. Like the hooks in
 * ActivityStubs, the release build changes nothing here.
 */
public class HttpClientSetup {
    public static void apply(OkHttpClient.Builder builder) {
    }
}
