/*
 * Binds each DetailsBasicInfoFragment field to its view in the fragment's root, and wires the more
 * button to expandDescription. findRequiredView fails with the quoted description when an id is
 * missing, so the layout must contain all twelve ids. castView converts each view to the field's
 * declared type. unbind sets every field back to null.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class DetailsBasicInfoFragment$$ViewBinder<T extends DetailsBasicInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the fragment's inflated root passed to ButterKnife.bind(this, root).
    view = finder.findRequiredView(source, R.id.details_iap_layout, "field 'mIapLayout'");
    target.mIapLayout = finder.castView(view, R.id.details_iap_layout, "field 'mIapLayout'");
    view = finder.findRequiredView(source, R.id.details_active_basic_info_layout, "field 'mActiveBasicInfoLayout'");
    target.mActiveBasicInfoLayout = finder.castView(view, R.id.details_active_basic_info_layout, "field 'mActiveBasicInfoLayout'");
    view = finder.findRequiredView(source, R.id.details_inactive_iap_layout, "field 'mInactiveIapLayout'");
    target.mInactiveIapLayout = finder.castView(view, R.id.details_inactive_iap_layout, "field 'mInactiveIapLayout'");
    view = finder.findRequiredView(source, R.id.details_inactive_basic_info_layout, "field 'mInactiveBasicInfoLayout'");
    target.mInactiveBasicInfoLayout = finder.castView(view, R.id.details_inactive_basic_info_layout, "field 'mInactiveBasicInfoLayout'");
    view = finder.findRequiredView(source, R.id.details_active_description_info_layout, "field 'mActiveDescriptionInfoLayout'");
    target.mActiveDescriptionInfoLayout = finder.castView(view, R.id.details_active_description_info_layout, "field 'mActiveDescriptionInfoLayout'");
    view = finder.findRequiredView(source, R.id.details_inactive_description_info_layout, "field 'mInactiveDescriptionInfoLayout'");
    target.mInactiveDescriptionInfoLayout = finder.castView(view, R.id.details_inactive_description_info_layout, "field 'mInactiveDescriptionInfoLayout'");
    // The description names both the field and the click method, because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.details_more_button, "field 'mMoreButton' and method 'expandDescription'");
    target.mMoreButton = finder.castView(view, R.id.details_more_button, "field 'mMoreButton'");
    // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive while one is being
    // handled, so quick double taps call expandDescription only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.expandDescription();
      }
    });
    view = finder.findRequiredView(source, R.id.details_store_link, "field 'mStoreLinkView'");
    // These three fields are declared as plain View, so no cast is needed.
    target.mStoreLinkView = view;
    view = finder.findRequiredView(source, R.id.details_store_text, "field 'mStoreTextView'");
    target.mStoreTextView = view;
    view = finder.findRequiredView(source, R.id.details_languange_layout, "field 'mLanguageLayout'");
    target.mLanguageLayout = view;
    view = finder.findRequiredView(source, R.id.details_description_text, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, R.id.details_description_text, "field 'mDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.details_screen_shot_recycler_view, "field 'mScreenShotView'");
    target.mScreenShotView = finder.castView(view, R.id.details_screen_shot_recycler_view, "field 'mScreenShotView'");
  }

  @Override public void unbind(T target) {
    // Clears all twelve fields. The click listener set on the more button stays attached to that
    // view.
    target.mIapLayout = null;
    target.mActiveBasicInfoLayout = null;
    target.mInactiveIapLayout = null;
    target.mInactiveBasicInfoLayout = null;
    target.mActiveDescriptionInfoLayout = null;
    target.mInactiveDescriptionInfoLayout = null;
    target.mMoreButton = null;
    target.mStoreLinkView = null;
    target.mStoreTextView = null;
    target.mLanguageLayout = null;
    target.mDescriptionTextView = null;
    target.mScreenShotView = null;
  }
}
