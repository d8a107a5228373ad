/*
 * Binds DetailsActivity's tab layout and view pager to their layout views after the parent binder
 * has bound the inherited fields, and clears both again on unbind. findRequiredView fails with the
 * quoted field description if either id is missing from the inflated layout.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.BaseAppInfoActivity$$ViewBinder;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> extends BaseAppInfoActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    // Parent fields are cleared first, then this class's two fields, the reverse of the order used
    // in bind.
    super.unbind(target);

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
