/*
 * Static hooks for activity, fragment and context events whose bodies are empty, so calling them
 * has no effect, plus tablet and root checks that always return false and one helper that hides a
 * view.
 */
package com.lorsatia.app.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class ActivityStubs {
	public static void onActivityResult(Activity activity, int requestCode) {
	}

	public static void onFragmentResult(Fragment fragment, int requestCode) {
	}

	public static boolean isTablet() {
		return false;
	}

	public static boolean isRooted() {
		return false;
	}

	public static void onActivityPaused(Activity activity) {
	}

	public static void onActivityResumed(Activity activity) {
	}

	public static void onActivityCreated(Activity activity) {
	}

	public static void onContextAttached(Context context) {
	}

	/**
	 * GONE also removes the view from layout, unlike INVISIBLE, which keeps its space.
	 */
	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}
}
