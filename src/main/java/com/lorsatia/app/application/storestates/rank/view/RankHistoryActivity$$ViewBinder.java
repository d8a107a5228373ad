/*
 * Binds RankHistoryActivity's three view fields from the inflated source after the base binder has
 * bound its own fields, and clears them again on unbind. The date tab is looked up as optional, so
 * a layout without it leaves the field null. The chart and carousel are required, and their lookup
 * fails with the field name in its message if either is absent.
 */
package com.lorsatia.app.application.storestates.rank.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.BaseAppInfoActivity$$ViewBinder;
import com.lorsatia.app.framework.view.DateQuickTabView;
import com.lorsatia.app.framework.view.carouselview.CarouselView;
import com.lorsatia.app.framework.view.charts.LineChartView;

public class RankHistoryActivity$$ViewBinder<T extends RankHistoryActivity> extends BaseAppInfoActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mDateQuickTabView = (DateQuickTabView) finder.castView(
                (View) finder.findOptionalView(source, R.id.date_quick_tab_layout, null),
                R.id.date_quick_tab_layout, "field 'mDateQuickTabView'");
        target.mChartView = (LineChartView) finder.castView(
                (View) finder.findRequiredView(source, R.id.chart_view, "field 'mChartView'"),
                R.id.chart_view, "field 'mChartView'");
        target.mCarouselView = (CarouselView) finder.castView(
                (View) finder.findRequiredView(source, R.id.carousel_view, "field 'mCarouselView'"),
                R.id.carousel_view, "field 'mCarouselView'");
    }

    @Override
    public void unbind(T target) {
        // Base fields are cleared first, then this class's fields, so the activity keeps no view
        // references after unbinding.
        super.unbind(target);
        target.mDateQuickTabView = null;
        target.mChartView = null;
        target.mCarouselView = null;
    }
}
