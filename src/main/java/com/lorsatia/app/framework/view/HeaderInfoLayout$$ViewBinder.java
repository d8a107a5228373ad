/*
 * Wires the child views of a HeaderInfoLayout to its fields, and clears them again. bind looks up
 * each of eight views by id in the given source. Where the field has a narrower type it casts the
 * view, then stores it on the target. unbind sets the same eight fields back to null. The quoted
 * field names are descriptions passed along with each lookup and cast.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

@SuppressWarnings("All")
public class HeaderInfoLayout$$ViewBinder<T extends HeaderInfoLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails rather than yielding null when
    // an id is absent from the inflated layout, so a missing child stops the bind at that point.
    View view;
    view = (View) finder.findRequiredView(source, R.id.header_icon, "field 'mHeaderIcon'");
    target.mHeaderIcon = (ImageView) finder.castView(view, R.id.header_icon, "field 'mHeaderIcon'");
    view = (View) finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = (TextView) finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = (View) finder.findRequiredView(source, R.id.header_info_line1, "field 'mLine1Info'");
    target.mLine1Info = (TextView) finder.castView(view, R.id.header_info_line1, "field 'mLine1Info'");
    view = (View) finder.findRequiredView(source, R.id.header_info_line2, "field 'mLine2Info'");
    target.mLine2Info = (TextView) finder.castView(view, R.id.header_info_line2, "field 'mLine2Info'");
    view = (View) finder.findRequiredView(source, R.id.header_accessory_icon, "field 'mAccessoryView'");
    // The accessory icon and the market arrow are kept as plain View fields, so they are stored
    // without a cast.
    target.mAccessoryView = view;
    view = (View) finder.findRequiredView(source, R.id.header_market_image, "field 'mMarketView'");
    target.mMarketView = (ImageView) finder.castView(view, R.id.header_market_image, "field 'mMarketView'");
    view = (View) finder.findRequiredView(source, R.id.header_market_arrow_icon, "field 'mMarketArrowView'");
    target.mMarketArrowView = view;
    view = (View) finder.findRequiredView(source, R.id.header_accessories, "field 'mAccessoriesView'");
    target.mAccessoriesView = (PulsatorLayout) finder.castView(view, R.id.header_accessories, "field 'mAccessoriesView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets the target drop its references to the views. The fields stay null
    // until the next bind.
    target.mHeaderIcon = null;
    target.mHeaderTitle = null;
    target.mLine1Info = null;
    target.mLine2Info = null;
    target.mAccessoryView = null;
    target.mMarketView = null;
    target.mMarketArrowView = null;
    target.mAccessoriesView = null;
  }
}
