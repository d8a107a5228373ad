/*
 * Binds and clears the title view field of a CheckableLayout for Butter Knife.
 */
package com.lorsatia.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class CheckableLayout$$ViewBinder<T extends CheckableLayout> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The optional lookup lets a layout without a title child proceed, leaving mTitleView
        // null.
        view = (View) finder.findOptionalView(source, R.id.title, null);
        target.mTitleView = (TextView) finder.castView(view, R.id.title, "field 'mTitleView'");
    }

    @Override public void unbind(T target) {
        // Drops the view reference on unbind.
        target.mTitleView = null;
    }
}
