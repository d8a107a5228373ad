/*
 * Attaches the footer's two text lines and its separator to the fields of an IntFooterView, and
 * nulls all three on unbind. Each view is looked up by id in the source. The text lines are cast
 * to TextView, while the separator is stored as a plain View.
 */
package com.lorsatia.app.framework.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

@SuppressWarnings("All")
public class IntFooterView$$ViewBinder<T extends IntFooterView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks any one of the three ids fails during bind.
    view = (View) finder.findRequiredView(source, R.id.security_footer_line1, "field 'mSecurityFooterLine1'");
    target.mSecurityFooterLine1 = (TextView) finder.castView(view, R.id.security_footer_line1, "field 'mSecurityFooterLine1'");
    view = (View) finder.findRequiredView(source, R.id.security_footer_line2, "field 'mSecurityFooterLine2'");
    target.mSecurityFooterLine2 = (TextView) finder.castView(view, R.id.security_footer_line2, "field 'mSecurityFooterLine2'");
    view = (View) finder.findRequiredView(source, R.id.separate_line, "field 'mSeparateLine'");
    target.mSeparateLine = view;
  }

  @Override
  public void unbind(T target) {
    target.mSecurityFooterLine1 = null;
    target.mSecurityFooterLine2 = null;
    target.mSeparateLine = null;
  }
}
