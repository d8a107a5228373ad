/*
 * ButterKnife binder that finds four required views by id in the source and assigns each one, cast
 * to the field's type, to the view's package-level fields. findRequiredView fails with the field
 * name in its message when a view is absent. unbind nulls the fields again.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class BaseInfoChangeView$$ViewBinder<T extends BaseInfoChangeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mOldName = finder.castView((View) finder.findRequiredView(source, R.id.old_name, "field 'mOldName'"), R.id.old_name, "field 'mOldName'");
        target.mNewName = finder.castView((View) finder.findRequiredView(source, R.id.new_name, "field 'mNewName'"), R.id.new_name, "field 'mNewName'");
        target.mFromText = finder.castView((View) finder.findRequiredView(source, R.id.from_text, "field 'mFromText'"), R.id.from_text, "field 'mFromText'");
        target.mToText = finder.castView((View) finder.findRequiredView(source, R.id.to_text, "field 'mToText'"), R.id.to_text, "field 'mToText'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; the views stay in the hierarchy.
        target.mOldName = null;
        target.mNewName = null;
        target.mFromText = null;
        target.mToText = null;
    }
}
