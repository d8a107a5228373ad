/*
 * Fills HeaderInfoLayout's six view fields from the children with matching ids, and clears them
 * again. bind looks up each id with findRequiredView and then casts the view to the field's type
 * with castView. The quoted field name is passed along for the finder's error messages. unbind
 * sets the same six fields to null, so the target no longer holds the views.
 */
package com.lorsatia.app.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class HeaderInfoLayout$$ViewBinder<T extends HeaderInfoLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_icon, "field 'mHeaderIcon'");
    target.mHeaderIcon = (ImageView) finder.castView(view, R.id.header_icon, "field 'mHeaderIcon'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = (TextView) finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    view = finder.findRequiredView(source, R.id.header_info_line1, "field 'mLine1Info'");
    target.mLine1Info = (TextView) finder.castView(view, R.id.header_info_line1, "field 'mLine1Info'");
    view = finder.findRequiredView(source, R.id.header_info_line2, "field 'mLine2Info'");
    target.mLine2Info = (TextView) finder.castView(view, R.id.header_info_line2, "field 'mLine2Info'");
    view = finder.findRequiredView(source, R.id.favorite_button, "field 'mFavoriteButton'");
    target.mFavoriteButton = (CheckBox) finder.castView(view, R.id.favorite_button, "field 'mFavoriteButton'");
    view = finder.findRequiredView(source, R.id.header_accessory_icon, "field 'mAccessoryView'");
    // The accessory field is a plain View, so it needs no cast step.
    target.mAccessoryView = view;
  }

  @Override public void unbind(T target) {
    target.mHeaderIcon = null;
    target.mHeaderTitle = null;
    target.mLine1Info = null;
    target.mLine2Info = null;
    target.mFavoriteButton = null;
    target.mAccessoryView = null;
  }
}
