/*
 * Adds or clears the secure flag on an activity's window, which keeps its content out of
 * screenshots and non-secure displays.
 */
package com.lorsatia.app.framework.utils;

import android.app.Activity;

public class WindowFlagHelper {

	public static void setSecureFlag(Activity activity) {
		// WindowManager.LayoutParams.FLAG_SECURE
		int FLAG_SECURE = 8192;
		activity.getWindow()
			.addFlags(FLAG_SECURE);
	}

	public static void clearSecureFlag(Activity activity) {
		int FLAG_SECURE = 8192;
		activity.getWindow()
			.clearFlags(FLAG_SECURE);
	}
}
