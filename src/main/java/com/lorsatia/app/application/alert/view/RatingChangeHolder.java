/*
 * Text-change card that adds a star-rating row. The constructor inflates the rating layout into
 * the stub; setNewsFeed builds a second AlertMessageBuilder with the one-decimal formatter.
 * onBindContent shows the new rating as text and on the bar, then overwrites the content text that
 * TextChangeHolder set with this builder's message.
 */
package com.lorsatia.app.application.alert.view;

import android.text.Html;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.application.alert.model.newsfeed.ValueChangeEvent;
import com.lorsatia.app.framework.view.FontManager;

import java.util.Locale;

public class RatingChangeHolder extends TextChangeHolder {

	private TextView valueView;
	private RatingBar ratingBar;
	private AlertMessageBuilder ratingModel;

	RatingChangeHolder(View root) {
		super(root);
		View view = View.inflate(root.getContext(), R.layout.alert_rating_change_card, mStub);
		valueView = ButterKnife.findById(view, R.id.rating_card_current_value);
		ratingBar = ButterKnife.findById(view, R.id.rating_card_current_value_bar);
		styleValueView();
	}

	private void styleValueView() {
		FontManager.applyAvenirFont(valueView);
	}

	@Override
	protected void onBindContent() {
		super.onBindContent();
		ValueChangeEvent valueEvent = (ValueChangeEvent) newsFeed.getEvent();
		try {
			// An unparseable rating clears the value text and bar.
			double rating = Float.parseFloat((String) valueEvent.newValue);
			// Locale.US keeps the decimal separator a dot: "4.5" shows "4.5" and sets the bar to
			// 4.5, and "3" shows "3.0".
			valueView.setText(String.format(Locale.US, "%.1f", rating));
			ratingBar.setRating((float) rating);
		} catch (NumberFormatException ignored) {
			valueView.setText("");
			ratingBar.setRating(0f);
		}

		mContentText.setText(Html.fromHtml(ratingModel.getMessage()));
	}

	@Override
	public void setNewsFeed(NewsFeed newsFeed) {
		super.setNewsFeed(newsFeed);
		ratingModel = new AlertMessageBuilder(newsFeed, context, ValueFormatterFactory.getInstance()
				.getFormatter(1));
	}
}
