/*
 * Copies the four views that ScreenShotChangeView draws from its inflated layout into its
 * package-level fields, looking each one up by id and casting it to the field's type, and clears
 * them again on unbind. The string passed with each lookup names the field it fills.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;

public class ScreenShotChangeView$$ViewBinder<T extends ScreenShotChangeView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mOldScreenshotsView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.old_screenshots, "field 'mOldScreenshotsView'"), R.id.old_screenshots, "field 'mOldScreenshotsView'");
        target.mNewScreenshotsView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.new_screenshots, "field 'mNewScreenshotsView'"), R.id.new_screenshots, "field 'mNewScreenshotsView'");
        target.mFromText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.from_text, "field 'mFromText'"), R.id.from_text, "field 'mFromText'");
        target.mToText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.to_text, "field 'mToText'"), R.id.to_text, "field 'mToText'");
    }

    /**
     * Sets every bound field back to null so the target no longer holds the views after unbinding.
     */
    @Override public void unbind(T target) {
        target.mOldScreenshotsView = null;
        target.mNewScreenshotsView = null;
        target.mFromText = null;
        target.mToText = null;
    }
}
