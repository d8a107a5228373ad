/*
 * Looks up the rating-review card's six views by id, casts each to its field type and assigns it.
 * A missing id makes findRequiredView fail with a message naming the field. unbind nulls the same
 * six fields, and no click handlers are attached here.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DetailsRatingReviewCardView$$ViewBinder<T extends DetailsRatingReviewCardView> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.mRatingBarView = finder.castView((View) finder.findRequiredView(source, R.id.rating_card_rating_bar, "field 'mRatingBarView'"), R.id.rating_card_rating_bar, "field 'mRatingBarView'");
		target.mReviewView = finder.castView((View) finder.findRequiredView(source, R.id.review_layout, "field 'mReviewView'"), R.id.review_layout, "field 'mReviewView'");
		target.mReviewVersionTabs = finder.castView((View) finder.findRequiredView(source, R.id.review_version_tabs, "field 'mReviewVersionTabs'"), R.id.review_version_tabs, "field 'mReviewVersionTabs'");
		// title, left_icon and right_text reuse the ids from the rank history card's header. Each
		// lookup searches only inside the source view it is given.
		target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
		target.mIconView = finder.castView((View) finder.findRequiredView(source, R.id.left_icon, "field 'mIconView'"), R.id.left_icon, "field 'mIconView'");
		target.mRightView = finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'mRightView'"), R.id.right_text, "field 'mRightView'");
	}

	@Override
	public void unbind(T target) {
		target.mRatingBarView = null;
		target.mReviewView = null;
		target.mReviewVersionTabs = null;
		target.mTitleView = null;
		target.mIconView = null;
		target.mRightView = null;
	}
}
