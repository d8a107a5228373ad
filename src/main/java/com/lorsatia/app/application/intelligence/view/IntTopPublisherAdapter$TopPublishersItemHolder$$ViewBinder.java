/*
 * ButterKnife binder for TopPublishersItemHolder. bind first lets the parent binder fill the
 * inherited fields, then finds the rank, title, flag and info views in the row by id and casts
 * each to its field's type. unbind lets the parent clear its fields, then nulls the same four
 * fields.
 */
package com.lorsatia.app.application.intelligence.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class IntTopPublisherAdapter$TopPublishersItemHolder$$ViewBinder<T extends IntTopPublisherAdapter.TopPublishersItemHolder> extends IntChangeableViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    // findRequiredView throws with the quoted field description when an id is absent, so any
    // layout used with this holder must contain all four ids.
    target.rank = finder.castView((View) finder.findRequiredView(source, R.id.rank, "field 'rank'"), R.id.rank, "field 'rank'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.countryFlag = finder.castView((View) finder.findRequiredView(source, R.id.country_flag, "field 'countryFlag'"), R.id.country_flag, "field 'countryFlag'");
    target.line1Info = finder.castView((View) finder.findRequiredView(source, R.id.line1_info, "field 'line1Info'"), R.id.line1_info, "field 'line1Info'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.rank = null;
    target.title = null;
    target.countryFlag = null;
    target.line1Info = null;
  }
}
