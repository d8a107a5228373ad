/*
 * Binds SalesActivity's views on top of the base activity's binding. bind assigns six view fields
 * from the layout and gives each of the three figure items a debounced click handler that calls
 * onFigureViewClick. The radio group, list and scroll view are looked up as optional, so they can
 * stay null. The other three views, and the figure items, are required. unbind clears the six
 * fields after the base class has unbound; the click listeners stay on their views.
 */
package com.lorsatia.app.application.analytics.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.BaseAppInfoActivity$$ViewBinder;

public class SalesActivity$$ViewBinder<T extends SalesActivity> extends BaseAppInfoActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the fields it owns are set before this class adds its own.
        super.bind(finder, target, source);
        View view;
        // findOptionalView passes null when the layout lacks the view, and castView keeps that
        // null. SalesActivity checks these three fields before using them.
        target.mRadioGroup = finder.castView((View)finder.findOptionalView(source, R.id.countries_revenues_downloads_button, null), R.id.countries_revenues_downloads_button, "field 'mRadioGroup'");
        target.mListView = finder.castView((View)finder.findOptionalView(source, R.id.sales_iap_listview, null), R.id.sales_iap_listview, "field 'mListView'");
        target.mChartDateTextView = finder.castView((View) finder.findRequiredView(source, R.id.sales_chart_title_text, "field 'mChartDateTextView'"), R.id.sales_chart_title_text, "field 'mChartDateTextView'");
        target.mMainView = (View) finder.findRequiredView(source, R.id.sales_main_layout, "field 'mMainView'");
        target.mChartContainer = (View) finder.findRequiredView(source, R.id.sales_chart_container, "field 'mChartContainer'");
        target.mVerticalScrollView = finder.castView((View)finder.findOptionalView(source, R.id.sales_scroll_view, null), R.id.sales_scroll_view, "field 'mVerticalScrollView'");
        // The same handler is attached to all three figure items. onFigureViewClick tells them
        // apart by view id, and the debouncing listener drops repeated clicks that arrive too
        // close together.
        view = (View) finder.findRequiredView(source, R.id.sales_downloads_item, "method 'onFigureViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFigureViewClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.sales_revenues_item, "method 'onFigureViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFigureViewClick(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.sales_updates_item, "method 'onFigureViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFigureViewClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared. The listeners set in bind remain on the views.
        super.unbind(target);
        target.mRadioGroup = null;
        target.mListView = null;
        target.mChartDateTextView = null;
        target.mMainView = null;
        target.mChartContainer = null;
        target.mVerticalScrollView = null;
    }
}
