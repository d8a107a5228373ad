/*
 * Listener for review lists that also gets per-index calls: showTranslating when a translation
 * fails and showTranslated when one succeeds.
 */
package app.framework.lifecycle;

import app.charts.BaseView;

import com.lorsatia.app.application.storestates.review.model.Review;

import java.util.List;

public interface ReviewView extends BaseView<List<Review>> {
  void showTranslating(int position);

  void showTranslated(int position);
}
