/*
 * Binds DetailsActivity's view fields to views found by id in source, after the parent binder has
 * bound the inherited ones. bind uses findRequiredView for each id, so a missing view makes
 * binding throw instead of leaving the field null. castView then converts each view to the field's
 * type, and the quoted field name is used in error messages. unbind lets the parent clear its
 * fields, then nulls each field set here, so the activity holds no view references afterwards.
 */
package com.lorsatia.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> extends com.lorsatia.app.activities.BaseAppInfoActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.details_iap_layout, "field 'detailsIapLayout'");
    target.detailsIapLayout = finder.castView(view, R.id.details_iap_layout, "field 'detailsIapLayout'");
    view = finder.findRequiredView(source, R.id.details_active_basic_info_layout, "field 'detailsActiveBasicInfoLayout'");
    target.detailsActiveBasicInfoLayout = finder.castView(view, R.id.details_active_basic_info_layout, "field 'detailsActiveBasicInfoLayout'");
    view = finder.findRequiredView(source, R.id.details_inactive_iap_layout, "field 'detailsInactiveIapLayout'");
    target.detailsInactiveIapLayout = finder.castView(view, R.id.details_inactive_iap_layout, "field 'detailsInactiveIapLayout'");
    view = finder.findRequiredView(source, R.id.details_inactive_basic_info_layout, "field 'detailsInactiveBasicInfoLayout'");
    target.detailsInactiveBasicInfoLayout = finder.castView(view, R.id.details_inactive_basic_info_layout, "field 'detailsInactiveBasicInfoLayout'");
    view = finder.findRequiredView(source, R.id.details_active_description_info_layout, "field 'detailsActiveDescriptionInfoLayout'");
    target.detailsActiveDescriptionInfoLayout = finder.castView(view, R.id.details_active_description_info_layout, "field 'detailsActiveDescriptionInfoLayout'");
    view = finder.findRequiredView(source, R.id.details_inactive_description_info_layout, "field 'detailsInactiveDescriptionInfoLayout'");
    target.detailsInactiveDescriptionInfoLayout = finder.castView(view, R.id.details_inactive_description_info_layout, "field 'detailsInactiveDescriptionInfoLayout'");
    // mMainView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.details_main_layout, "field 'mMainView'");
    target.mMainView = view;
    view = finder.findRequiredView(source, R.id.details_more_button, "field 'mMoreButton'");
    target.mMoreButton = finder.castView(view, R.id.details_more_button, "field 'mMoreButton'");
    view = finder.findRequiredView(source, R.id.details_expandable_layout, "field 'mExpandableLayout'");
    target.mExpandableLayout = finder.castView(view, R.id.details_expandable_layout, "field 'mExpandableLayout'");
  }

  /**
   * Clears exactly the fields bind assigned, so adding a bound field means adding it in both
   * methods.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.detailsIapLayout = null;
    target.detailsActiveBasicInfoLayout = null;
    target.detailsInactiveIapLayout = null;
    target.detailsInactiveBasicInfoLayout = null;
    target.detailsActiveDescriptionInfoLayout = null;
    target.detailsInactiveDescriptionInfoLayout = null;
    target.mMainView = null;
    target.mMoreButton = null;
    target.mExpandableLayout = null;
  }
}
