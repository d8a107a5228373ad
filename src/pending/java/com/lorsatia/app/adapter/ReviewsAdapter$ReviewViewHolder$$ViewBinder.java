/*
 * Connects the ten views of a review row to the matching fields of
 * ReviewsAdapter.ReviewViewHolder. bind finds each view by resource id and casts it to the field's
 * type, and ButterKnife.bind reaches it from the holder's constructor. unbind nulls the same ten
 * fields. The constructor applies fonts to these fields right after binding, so every lookup here
 * has to succeed first.
 */
package com.lorsatia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ReviewsAdapter$ReviewViewHolder$$ViewBinder<T extends ReviewsAdapter.ReviewViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type throws from findRequiredView or castView with the
   * quoted field description. Since this runs inside the holder's constructor, that throw aborts
   * creation of the row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.review_item_title_text, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.review_item_title_text, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.review_item_username, "field 'mUsernameTextView'");
    target.mUsernameTextView = finder.castView(view, R.id.review_item_username, "field 'mUsernameTextView'");
    view = finder.findRequiredView(source, R.id.review_item_rating_by, "field 'mRatingByTextView'");
    target.mRatingByTextView = finder.castView(view, R.id.review_item_rating_by, "field 'mRatingByTextView'");
    view = finder.findRequiredView(source, R.id.review_item_date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.review_item_date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.review_text, "field 'mReviewTextView'");
    target.mReviewTextView = finder.castView(view, R.id.review_text, "field 'mReviewTextView'");
    view = finder.findRequiredView(source, R.id.review_version, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.review_version, "field 'mVersionTextView'");
    // The view is cast to RatingBar because mRatingBar is declared as one; bindReview later calls
    // setRating on it.
    view = finder.findRequiredView(source, R.id.review_item_rating, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.review_item_rating, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.review_item_country_flag, "field 'mFlagImageView'");
    target.mFlagImageView = finder.castView(view, R.id.review_item_country_flag, "field 'mFlagImageView'");
    view = finder.findRequiredView(source, R.id.review_item_lang_text, "field 'mLanguageTextView'");
    target.mLanguageTextView = finder.castView(view, R.id.review_item_lang_text, "field 'mLanguageTextView'");
    view = finder.findRequiredView(source, R.id.review_item_index, "field 'mItemIndex'");
    target.mItemIndex = finder.castView(view, R.id.review_item_index, "field 'mItemIndex'");
  }

  /**
   * After this the fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mUsernameTextView = null;
    target.mRatingByTextView = null;
    target.mDateTextView = null;
    target.mReviewTextView = null;
    target.mVersionTextView = null;
    target.mRatingBar = null;
    target.mFlagImageView = null;
    target.mLanguageTextView = null;
    target.mItemIndex = null;
  }
}
