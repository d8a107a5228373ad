/*
 * Shows long-duration snackbars after hiding the keyboard. Only snackbars with an action are kept
 * in a static field, so dismissCurrentSnackbar can close that one and drop the reference.
 */
package com.lorsatia.app.framework.utils;

import android.view.View;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {
	/**
	 * Stays set after the snackbar closes on its own, until dismissCurrentSnackbar clears it.
	 */
	private static Snackbar currentSnackbar;

	public static void dismissCurrentSnackbar() {
		if (currentSnackbar != null) {
			if (currentSnackbar.isShown()) {
				currentSnackbar.dismiss();
			}

			currentSnackbar = null;
		}
	}

	public static void showSnackbar(View view, CharSequence message) {
		AppNavigator.hideKeyboard(view);
		Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
	}

	public static void showSnackbarWithAction(View view, CharSequence message, String actionText, View.OnClickListener actionListener) {
		AppNavigator.hideKeyboard(view);
		Snackbar snackbar = Snackbar
			.make(view, message, Snackbar.LENGTH_LONG)
			.setActionTextColor(
				androidx.core.content.ContextCompat.getColor(view.getContext(), R.color.snack_bar_action_color))
			.setAction(actionText, actionListener);

		currentSnackbar = snackbar;
		TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
		// Lets long messages wrap up to five lines.
		textView.setMaxLines(5);
		snackbar.show();
	}
}
