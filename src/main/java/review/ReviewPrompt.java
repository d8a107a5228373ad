/*
 * Runs a chain of review dialogs. maybePrompt first asks whether the user enjoys the app; yes
 * leads to a rating dialog and no leads to a feedback dialog. The shared state field records which
 * question is on screen, so the two shared button listeners know what a click means. Accepting a
 * rating opens the store page and accepting feedback opens the feedback screen, while declining
 * either shows a toast. All of these end in onPromotionDone, which clears promptShown and tells
 * the promotion engine the promotion happened.
 */
package review;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lorsatia.app.R;
import com.lorsatia.app.application.promotion.model.ReviewPromotionEngine;
import com.lorsatia.app.application.setting.view.FeedbackActivity;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.LogHelper;

public class ReviewPrompt {

	private static ReviewPrompt instance;

	private enum PromptState {
		STATE_INIT,

		STATE_PROMPT_FOR_ENJOY,

		STATE_PROMPT_FOR_RATING,

		STATE_PROMPT_FOR_FEEDBACK
	}

	private Context context;
	private PromptState state = PromptState.STATE_INIT;
	/**
	 * Stops maybePrompt from starting a second chain while one is open; it is cleared only when a
	 * rating or feedback answer ends the chain.
	 */
	private boolean promptShown = false;

	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A decline on the first question leads on to the feedback dialog; a decline on either
			// later question ends the chain through showDismissedToast.
			switch (state) {
			case STATE_PROMPT_FOR_ENJOY:
				AnalyticsTracker.trackEventWithLabel(context, "Review promotion", "Click view", "Not enjoying brightdash button");
				promptForFeedback();
				break;
			case STATE_PROMPT_FOR_RATING:
				AnalyticsTracker.trackEventWithLabel(context, "Review promotion", "Click view", "Not leave rating button");
				showDismissedToast();
				break;
			case STATE_PROMPT_FOR_FEEDBACK:
				AnalyticsTracker.trackEventWithLabel(context, "Review promotion", "Click view", "Not leave feedback button");
				showDismissedToast();
				break;
			default:
				break;
			}
			// By this point any follow-up dialog has already been shown by showDialog, so this
			// closes only the dialog that was clicked.
			dialog.dismiss();
		}
	};

	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (state) {
			case STATE_PROMPT_FOR_ENJOY:
				AnalyticsTracker.trackEventWithLabel(context, "Review promotion", "Click view", "Enjoying brightdash button");
				promptForRating();
				break;
			case STATE_PROMPT_FOR_RATING:
				AnalyticsTracker.trackEventWithLabel(context, "Review promotion", "Click view", "Leave rating button");
				// Starting the store activity can throw, for example when no app handles the
				// market scheme; the error is logged and the chain still ends.
				try {
					Uri uri = Uri.parse("market://details?id=com.example.brightdash");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				} catch (Exception e) {
					LogHelper.logError(e);
				}
				onPromotionDone();
				break;
			case STATE_PROMPT_FOR_FEEDBACK:
				AnalyticsTracker.trackEventWithLabel(context, "Review promotion", "Click view", "Leave feedback button");
				try {
					context.startActivity(new Intent(context, FeedbackActivity.class));
				} catch (Exception e) {
					LogHelper.logError(e);
				}
				onPromotionDone();
				break;
			default:
				break;
			}
			dialog.dismiss();
		}
	};

	/**
	 * Every call stores the caller's context on the shared instance, so later dialogs, toasts and
	 * activity launches use the most recent caller's context.
	 */
	public static ReviewPrompt getInstance(Context context) {
		if (ReviewPrompt.instance == null) {
			synchronized (ReviewPrompt.class) {
				if (ReviewPrompt.instance == null) {
					ReviewPrompt.instance = new ReviewPrompt(context);
				} else {
					ReviewPrompt.instance.updateContext(context);
				}
			}
		} else {
			ReviewPrompt.instance.updateContext(context);
		}
		return ReviewPrompt.instance;
	}

	private ReviewPrompt(Context context) {
		this.context = context;
	}

	private void onPromotionDone() {
		promptShown = false;
		ReviewPromotionEngine.getInstance().setHasPromoted();
	}

	private void promptForFeedback() {
		showDialog(PromptState.STATE_PROMPT_FOR_FEEDBACK, R.string.question_feedback, R.string.answer_feedback_yes, R.string.answer_feedback_no);
	}

	private void promptForRating() {
		showDialog(PromptState.STATE_PROMPT_FOR_RATING, R.string.question_rating, R.string.answer_rating_us_yes, R.string.answer_rating_us_no);
	}

	private void showDialog(PromptState newState, int questionText, int positiveButtonText, int negativeButtonText) {
		// State is set before the dialog appears, so the listeners read the question that is
		// actually on screen.
		state = newState;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so back presses and outside taps cannot close it; the chain ends only
		// through a button, which keeps the path that resets promptShown reachable.
		builder.setMessage(questionText).setPositiveButton(positiveButtonText, positiveListener).setNegativeButton(negativeButtonText, negativeListener).setCancelable(false);
		builder.show();
	}

	private void showDismissedToast() {
		Toast.makeText(context, context.getString(R.string.wont_ask_again_for_this_version), Toast.LENGTH_LONG).show();
		onPromotionDone();
	}

	private void updateContext(Context context) {
		this.context = context;
	}

	public void maybePrompt() {
		// Returns without doing anything while an earlier chain has not reached onPromotionDone.
		if (promptShown) {
			return;
		}
		
		promptShown = true;
		showDialog(PromptState.STATE_PROMPT_FOR_ENJOY, R.string.question_enjoying, R.string.answer_enjoying_yes, R.string.answer_enjoying_no);
	}
}
