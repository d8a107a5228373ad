/*
 * ButterKnife binder for DescriptionChangeView. It casts the old and new description views to
 * ExpandableTextView and stores the two view-more controls as plain views. All four are required,
 * so a layout missing any of them fails to bind. unbind nulls all four fields.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.view.View;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.ExpandableTextView;

public class DescriptionChangeView$$ViewBinder<T extends DescriptionChangeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mOldText = (ExpandableTextView) finder.castView((View) finder.findRequiredView(source, R.id.description_change_old_value, "field 'mOldText'"), R.id.description_change_old_value, "field 'mOldText'");
        target.mNewText = (ExpandableTextView) finder.castView((View) finder.findRequiredView(source, R.id.description_change_new_value, "field 'mNewText'"), R.id.description_change_new_value, "field 'mNewText'");
        // No castView is needed here, because the field type is View itself.
        target.mOldTextMoreView = (View) finder.findRequiredView(source, R.id.description_change_old_value_view_more, "field 'mOldTextMoreView'");
        target.mNewTextMoreView = (View) finder.findRequiredView(source, R.id.description_change_new_value_view_more, "field 'mNewTextMoreView'");
    }

    @Override
    public void unbind(T target) {
        target.mOldText = null;
        target.mNewText = null;
        target.mOldTextMoreView = null;
        target.mNewTextMoreView = null;
    }
}
