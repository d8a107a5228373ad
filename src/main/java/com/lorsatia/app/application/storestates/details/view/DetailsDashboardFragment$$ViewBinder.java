/*
 * Looks up the fragment's two card views by resource id in the inflated layout, casts each to its
 * field type and assigns it. findRequiredView fails with a message naming the field if either id
 * is missing, and unbind clears both references.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DetailsDashboardFragment$$ViewBinder<T extends DetailsDashboardFragment> implements ButterKnife.ViewBinder<T>{
	@Override
	public void bind(ButterKnife.Finder finder, final T fragment, Object source) {
		fragment.mRankHistoryCard = finder.castView((View) finder.findRequiredView(source, R.id.rank_history_card, "field 'mRankHistoryCard'"), R.id.rank_history_card, "field 'mRankHistoryCard'");
		fragment.mRatingReviewCard = finder.castView((View) finder.findRequiredView(source, R.id.rating_review_card, "field 'mRatingReviewCard'"), R.id.rating_review_card, "field 'mRatingReviewCard'");
	}

	@Override
	public void unbind(T target) {
		target.mRankHistoryCard = null;
		target.mRatingReviewCard = null;
	}
}
