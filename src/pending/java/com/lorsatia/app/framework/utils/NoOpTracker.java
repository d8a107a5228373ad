package com.lorsatia.app.framework.utils;

public class NoOpTracker {

	/**
	 * Accepts the builder and does nothing with it.
	 */
	public static void trackEvent(m5.d0_2.b_2 builder) {
	}

}
