/*
 * Binds the activity's view fields and releases them again. bind lets the parent binder attach its
 * own views first, then looks up each field's view by resource id in the given source and casts it
 * where the field has a specific type. unbind clears the parent's fields first and then these
 * eight. The list container and the vertical scroll view are looked up as optional, while every
 * other field here uses a required lookup.
 */
package com.lorsatia.app.activities;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class RankHistoryActivity$$ViewBinder<T extends com.lorsatia.app.activities.RankHistoryActivity> extends BaseAppInfoActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // The optional lookup passes a null description, so a layout without this id leaves mListView
    // null; populateList in the activity returns early in that case.
    target.mListView = finder.castView(finder.findOptionalView(source, R.id.rank_history_listview, null), R.id.rank_history_listview, "field 'mListView'");
    target.mRadioGroup = finder.castView(finder.findRequiredView(source, R.id.countries_revenues_downloads_button, "field 'mRadioGroup'"), R.id.countries_revenues_downloads_button, "field 'mRadioGroup'");
    target.mDownLoadChart = finder.castView(finder.findRequiredView(source, R.id.rank_history_download_chart, "field 'mDownLoadChart'"), R.id.rank_history_download_chart, "field 'mDownLoadChart'");
    target.mGrossingChart = finder.castView(finder.findRequiredView(source, R.id.rank_history_grossing_chart, "field 'mGrossingChart'"), R.id.rank_history_grossing_chart, "field 'mGrossingChart'");
    target.mFocusDate = finder.castView(finder.findRequiredView(source, R.id.idRankChartFocusDate, "field 'mFocusDate'"), R.id.idRankChartFocusDate, "field 'mFocusDate'");
    // mMainView and mChartContainer are declared as plain View, so their required lookups need no
    // cast.
    target.mMainView = finder.findRequiredView(source, R.id.rank_history_root, "field 'mMainView'");
    target.mChartContainer = finder.findRequiredView(source, R.id.rank_hitsory_chart_container, "field 'mChartContainer'");
    // Like the list container, the scroll view may stay null; setupCharts hands it to the shared
    // MoveListener as found.
    target.mVerticalScrollView = finder.castView(finder.findOptionalView(source, R.id.rank_history_vertical_scrollview, null), R.id.rank_history_vertical_scrollview, "field 'mVerticalScrollView'");
  }

  @Override public void unbind(T target) {
    // The parent's fields are cleared first, mirroring the order used in bind.
    super.unbind(target);

    target.mListView = null;
    target.mRadioGroup = null;
    target.mDownLoadChart = null;
    target.mGrossingChart = null;
    target.mFocusDate = null;
    target.mMainView = null;
    target.mChartContainer = null;
    target.mVerticalScrollView = null;
  }
}
