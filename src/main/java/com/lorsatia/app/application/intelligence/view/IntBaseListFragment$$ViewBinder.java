/*
 * Connects IntBaseListFragment's bound fields to views in its layout and routes taps on the filter
 * text to showFilterPage. unbind then releases the four view fields once the fragment's view is
 * gone.
 */
package com.lorsatia.app.application.intelligence.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.CustomRecyclerView;

public class IntBaseListFragment$$ViewBinder<T extends IntBaseListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the given field when the layout lacks the
        // id. castView then checks that the view matches the field's type before it is stored.
        view = (View) finder.findRequiredView(source, R.id.custom_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (CustomRecyclerView) finder.castView(view, R.id.custom_recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.filter_text_line_2, "field 'mFilterText'");
        target.mFilterText = (TextView) finder.castView(view, R.id.filter_text_line_2, "field 'mFilterText'");
        view = (View) finder.findRequiredView(source, R.id.filter_text_line_1, "field 'mDateFilterText'");
        target.mDateFilterText = (TextView) finder.castView(view, R.id.filter_text_line_1, "field 'mDateFilterText'");
        // The footer is kept as a plain View, so it needs no cast.
        view = (View) finder.findRequiredView(source, R.id.int_security_footer_view, "field 'mFooterView'");
        target.mFooterView = view;
        view = (View) finder.findRequiredView(source, R.id.filter_text, "method 'showFilterPage'");
        // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
        // with the previous one, so rapid taps open the filter page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showFilterPage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The fields are nulled so the fragment holds no views after its layout is destroyed.
        target.mRecyclerView = null;
        target.mFilterText = null;
        target.mDateFilterText = null;
        target.mFooterView = null;
    }
}
