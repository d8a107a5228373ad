/*
 * Binds each of the rank history card's views to its field, casting to the declared type, and
 * wires the filter text's click to launchFilter. findRequiredView fails for any missing id, with a
 * message naming the field. unbind nulls every field that bind set.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class DetailsRankHistoryCardView$$ViewBinder<T extends DetailsRankHistoryCardView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		target.mHeaderView = finder.castView((View) finder.findRequiredView(source,
				R.id.card_header, "field 'mHeaderView'"), R.id.card_header, "field 'mHeaderView'");
		target.mDatePickerView = finder.castView((View) finder.findRequiredView(source, R.id.date_picker_tab_view,
				"field 'mDatePickerView'"), R.id.date_picker_tab_view, "field 'mDatePickerView'");
		target.mLeftIcon = finder.castView((View) finder.findRequiredView(source, R.id.left_icon,
				"field 'mLeftIcon'"), R.id.left_icon, "field 'mLeftIcon'");
		target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"),
				R.id.title, "field 'mTitle'");
		// The right-text view is looked up once and used for both the field and the click handler.
		// The message names both uses, so a missing view points to each.
		View view2 = (View) finder.findRequiredView(source, R.id.right_text,
				"field 'mRightText' and method 'launchFilter'");
		target.mRightText = finder.castView(view2, R.id.right_text, "field 'mRightText'");
		// DebouncingOnClickListener ignores repeat clicks that arrive before the next frame, so a
		// quick double tap opens the filter screen once. launchFilter is package-private, which
		// this binder can reach because it sits in the same package.
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.launchFilter();
			}
		});
		target.mCurrentRank = finder.castView((View) finder.findRequiredView(source, R.id.current_rank, "field 'mCurrentRank'"), R.id.current_rank, "field 'mCurrentRank'");
		target.mTime = finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTime'"), R.id.time, "field 'mTime'");
		target.mDate = finder.castView((View) finder.findRequiredView(source, R.id.date, "field 'mDate'"), R.id.date, "field 'mDate'");
		target.mVariationIcon = finder.castView((View) finder.findRequiredView(source, R.id.variation_icon, "field 'mVariationIcon'"), R.id.variation_icon, "field 'mVariationIcon'");
		target.mVariationText = finder.castView((View) finder.findRequiredView(source, R.id.variation_text, "field 'mVariationText'"), R.id.variation_text, "field 'mVariationText'");
		target.mFilterText = finder.castView((View) finder.findRequiredView(source, R.id.filter_layout, "field 'mFilterText'"), R.id.filter_layout, "field 'mFilterText'");
		target.mChart = finder.castView((View) finder.findRequiredView(source, R.id.chart_view, "field 'mChart'"), R.id.chart_view, "field 'mChart'");
		// The content, loading and figure fields are declared as plain View, so they are assigned
		// without castView.
		target.mContentLayout = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
		target.mLoadingView = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
		target.mEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
		target.mFailureView = finder.castView((View) finder.findRequiredView(source, R.id.error_layout, "field 'mFailureView'"), R.id.error_layout, "field 'mFailureView'");
		target.mFigureView = (View) finder.findRequiredView(source, R.id.figure_view, "field 'mFigureView'");
	}

	/**
	 * Clears all seventeen field references. The click listener set in bind stays on the
	 * right-text view and still refers to the target.
	 */
	@Override
	public void unbind(T target) {
		target.mHeaderView = null;
		target.mDatePickerView = null;
		target.mLeftIcon = null;
		target.mTitle = null;
		target.mRightText = null;
		target.mCurrentRank = null;
		target.mTime = null;
		target.mDate = null;
		target.mVariationIcon = null;
		target.mVariationText = null;
		target.mFilterText = null;
		target.mChart = null;
		target.mContentLayout = null;
		target.mLoadingView = null;
		target.mEmptyLayout = null;
		target.mFailureView = null;
		target.mFigureView = null;
	}
}
