/*
 * Copies the TextView with id setting_title from a section-header row into the holder's mTitleView
 * field, and clears that field again on unbind so the holder no longer keeps the view.
 */
package com.lorsatia.app.application.alert.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class AlertTriggerRuleEditAdapter$SectionHeaderViewHolder$$ViewBinder<T extends AlertTriggerRuleEditAdapter.SectionHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.setting_title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.setting_title, "field 'mTitleView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleView = null;
    }
}
