/*
 * Fills the four views of VersionChangeView from its inflated layout, one lookup and cast per
 * field by id, including the expandable release-note text and the base info child view, and sets
 * each field back to null on unbind so the target stops holding them.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.ExpandableTextView;

public class VersionChangeView$$ViewBinder<T extends VersionChangeView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is given the resource id and a label naming the field it fills.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mReleaseNoteTitleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.version_change_whats_new, "field 'mReleaseNoteTitleText'"), R.id.version_change_whats_new, "field 'mReleaseNoteTitleText'");
        target.mReleaseNoteText = (ExpandableTextView) finder.castView((View) finder.findRequiredView(source, R.id.version_change_release_note, "field 'mReleaseNoteText'"), R.id.version_change_release_note, "field 'mReleaseNoteText'");
        target.mViewMoreText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.version_change_view_more, "field 'mViewMoreText'"), R.id.version_change_view_more, "field 'mViewMoreText'");
        target.mBaseInfoChangeView = (BaseInfoChangeView) finder.castView((View) finder.findRequiredView(source, R.id.change_view, "field 'mBaseInfoChangeView'"), R.id.change_view, "field 'mBaseInfoChangeView'");
    }

    /**
     * Mirrors bind field for field; a field added to bind needs a matching null here.
     */
    @Override public void unbind(T target) {
        target.mReleaseNoteTitleText = null;
        target.mReleaseNoteText = null;
        target.mViewMoreText = null;
        target.mBaseInfoChangeView = null;
    }
}
