/*
 * Accepts messages and throwables and discards both; neither method has a body.
 */
package com.lorsatia.app.framework.utils;

public class LogHelper {
	static public void logMessage(String message) {
	}

	static public void logError(Throwable t) {
	}
}
