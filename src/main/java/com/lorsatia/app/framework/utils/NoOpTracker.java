/*
 * Takes an OkHttp client builder and leaves it untouched; trackEvent has an empty body.
 */
package com.lorsatia.app.framework.utils;

public class NoOpTracker {

	public static void trackEvent(okhttp3.OkHttpClient.Builder builder) {
	}

}
