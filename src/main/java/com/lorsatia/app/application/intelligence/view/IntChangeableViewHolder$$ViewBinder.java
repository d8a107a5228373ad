/*
 * Finds the three required views of a change row by id, casts each to its field type and stores it
 * in the view holder. unbind sets the same three fields back to null.
 */
package com.lorsatia.app.application.intelligence.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class IntChangeableViewHolder$$ViewBinder<T extends IntChangeableViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup fails with an error naming the field if the row layout lacks that id.
        view = (View) finder.findRequiredView(source, R.id.change_rate, "field 'changeRateText'");
        target.changeRateText = (TextView) finder.castView(view, R.id.change_rate, "field 'changeRateText'");
        view = (View) finder.findRequiredView(source, R.id.change_image, "field 'changeImage'");
        target.changeImage = (ImageView) finder.castView(view, R.id.change_image, "field 'changeImage'");
        view = (View) finder.findRequiredView(source, R.id.estimation_text, "field 'estimationText'");
        target.estimationText = (TextView) finder.castView(view, R.id.estimation_text, "field 'estimationText'");
    }

    @Override
    public void unbind(T target) {
        target.changeRateText = null;
        target.changeImage = null;
        target.estimationText = null;
    }
}
