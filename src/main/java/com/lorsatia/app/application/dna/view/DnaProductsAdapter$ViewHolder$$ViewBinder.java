/*
 * Finds six views in a product row by id and assigns them to the matching ViewHolder fields, cast
 * to ImageView, TextView or RatingBar, and unbind sets all six to null.
 */
package com.lorsatia.app.application.dna.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DnaProductsAdapter$ViewHolder$$ViewBinder<T extends DnaProductsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when a view with the id is missing and castView throws when the
        // view has the wrong type; the quoted field name appears in either error, so a layout
        // change shows up here as a failure at bind time.
        view = finder.findRequiredView(source, R.id.left_icon, "field 'mProductIcon'");
        target.mProductIcon = (ImageView) finder.castView(view, R.id.left_icon, "field 'mProductIcon'");
        view = finder.findRequiredView(source, R.id.right_icon, "field 'mMarketIcon'");
        target.mMarketIcon = (ImageView) finder.castView(view, R.id.right_icon, "field 'mMarketIcon'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
        target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.line1_info, "field 'mLine1TextView'");
        target.mLine1TextView = (TextView) finder.castView(view, R.id.line1_info, "field 'mLine1TextView'");
        view = finder.findRequiredView(source, R.id.line2_info, "field 'mLine2TextView'");
        target.mLine2TextView = (TextView) finder.castView(view, R.id.line2_info, "field 'mLine2TextView'");
        view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
        target.mRatingBar = (RatingBar) finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field drops the holder's references to the row views once binding ends.
        target.mProductIcon = null;
        target.mMarketIcon = null;
        target.mTitleTextView = null;
        target.mLine1TextView = null;
        target.mLine2TextView = null;
        target.mRatingBar = null;
    }
}
