/*
 * Wires MarketAlertSettingDetailFragment's rows to its views and click handlers. bind first lets
 * the parent binder bind the shared alert-setting views, then looks up each market row by id,
 * stores it on the target and attaches a listener that calls the matching dialog or picker method.
 * unbind runs the parent's unbind and then clears the five fields set here. Between bind and
 * unbind the fields hold the live views.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorsatia.app.R;

public class MarketAlertSettingDetailFragment$$ViewBinder<T extends com.lorsatia.app.application.alert.view.MarketAlertSettingDetailFragment> extends com.lorsatia.app.application.alert.view.AlertSettingDetailFragment$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the shared views are in place before the market rows are
    // added.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // a missing row shows up when the view is bound rather than later as a null field.
    view = finder.findRequiredView(source, R.id.alert_market_item, "field 'mMarketItem' and method 'showMarketDialog'");
    target.mMarketItem = view;
    // DebouncingOnClickListener drops a second click that arrives while the first is still being
    // handled, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.showMarketDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.alert_category_item, "field 'mCategoryItem' and method 'showCategoryPicker'");
    target.mCategoryItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.showCategoryPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.alert_feed_item, "field 'mFeedItem' and method 'showFeedDialog'");
    target.mFeedItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.showFeedDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.alert_condition_item, "field 'mConditionItem' and method 'showConditionEditor'");
    target.mConditionItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.showConditionEditor();
      }
    });
    view = finder.findRequiredView(source, R.id.market_section_title, "field 'mMarketSectionHeader'");
    // castView converts the view to the field's TextView type and reports the description if the
    // view is of another type.
    target.mMarketSectionHeader = finder.castView(view, R.id.market_section_title, "field 'mMarketSectionHeader'");
    // The country and push rows only get a click listener here; this binder stores no field for
    // them.
    view = finder.findRequiredView(source, R.id.alert_country_item, "method 'launchCountryPicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.launchCountryPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.alert_push_item, "method 'togglePushSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clicked
      ) {
        target.togglePushSetting();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing these references means the fragment does not keep the old view hierarchy after its
    // view is destroyed.
    target.mMarketItem = null;
    target.mCategoryItem = null;
    target.mFeedItem = null;
    target.mConditionItem = null;
    target.mMarketSectionHeader = null;
  }
}
