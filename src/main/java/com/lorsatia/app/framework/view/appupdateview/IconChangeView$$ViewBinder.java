/*
 * ButterKnife binder for IconChangeView. The two icons are required, while the from and to labels
 * are optional. A layout without the labels therefore binds, leaving those fields null. unbind
 * nulls all four fields.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class IconChangeView$$ViewBinder<T extends IconChangeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mOldIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.old_icon, "field 'mOldIcon'"), R.id.old_icon, "field 'mOldIcon'");
        target.mNewIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.new_icon, "field 'mNewIcon'"), R.id.new_icon, "field 'mNewIcon'");
        // findOptionalView takes no description, because absence is allowed here.
        target.mFromText = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.from_text, null), R.id.from_text, "field 'mFromText'");
        target.mToText = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.to_text, null), R.id.to_text, "field 'mToText'");
    }

    @Override
    public void unbind(T target) {
        target.mOldIcon = null;
        target.mNewIcon = null;
        target.mFromText = null;
        target.mToText = null;
    }
}
