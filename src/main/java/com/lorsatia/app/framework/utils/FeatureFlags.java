/*
 * Reports every feature as off: isEnabled always returns false.
 */
package com.lorsatia.app.framework.utils;

public class FeatureFlags {
	public static boolean isEnabled() {
		return false;
	}
}
