/*
 * ButterKnife binder for TopAppsItemHolder. bind calls the parent binder for the inherited fields,
 * then looks up the seven row views by id and casts each one to the type of its field. unbind
 * calls the parent first and then nulls those seven fields, so a detached holder no longer points
 * at the old row's views.
 */
package com.lorsatia.app.application.intelligence.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class TopAppsItemHolder$$ViewBinder<T extends TopAppsItemHolder> extends IntChangeableViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    // A missing id makes findRequiredView throw with the quoted field name, so the row layout must
    // define all seven ids.
    target.listItem = finder.castView((View) finder.findRequiredView(source, R.id.common_list_item, "field 'listItem'"), R.id.common_list_item, "field 'listItem'");
    target.line1Info = finder.castView((View) finder.findRequiredView(source, R.id.line1_info, "field 'line1Info'"), R.id.line1_info, "field 'line1Info'");
    target.line2Info = finder.castView((View) finder.findRequiredView(source, R.id.line2_info, "field 'line2Info'"), R.id.line2_info, "field 'line2Info'");
    target.rank = finder.castView((View) finder.findRequiredView(source, R.id.rank, "field 'rank'"), R.id.rank, "field 'rank'");
    target.leftIcon = finder.castView((View) finder.findRequiredView(source, R.id.left_icon, "field 'leftIcon'"), R.id.left_icon, "field 'leftIcon'");
    target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.countryFlag = finder.castView((View) finder.findRequiredView(source, R.id.country_flag, "field 'countryFlag'"), R.id.country_flag, "field 'countryFlag'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.listItem = null;
    target.line1Info = null;
    target.line2Info = null;
    target.rank = null;
    target.leftIcon = null;
    target.title = null;
    target.countryFlag = null;
  }
}
