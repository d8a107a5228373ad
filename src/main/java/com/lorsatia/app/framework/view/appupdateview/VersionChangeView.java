/*
 * Shows an app version's base info, version name and file size, above a release note that starts
 * collapsed, with a separate view-more link that expands it. Both public setters end in
 * setReleaseNote, which hides the whole note section when the text is empty. The title flag is
 * read only there, so setReleaseNoteTitleVisible must be called before the content setters to take
 * effect.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.view.ExpandableTextView;
import com.lorsatia.app.framework.view.FontManager;

public class VersionChangeView extends FrameLayout {
    @Bind(R.id.version_change_whats_new)
    TextView mReleaseNoteTitleText;
    @Bind(R.id.version_change_release_note)
    ExpandableTextView mReleaseNoteText;
    @Bind(R.id.version_change_view_more)
    TextView mViewMoreText;
    @Bind(R.id.change_view)
    BaseInfoChangeView mBaseInfoChangeView;

    private boolean releaseNoteTitleVisible = true;

    public VersionChangeView(Context context) {
        this(context, null);
    }

    public VersionChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Ignores both arguments and copies the expandable text's own view-more visibility onto the
     * link each time its state changes.
     */
    private void updateViewMoreVisibility(boolean expanded, boolean animate) {
        mViewMoreText.setVisibility(mReleaseNoteText.getMoreViewVisibility());
    }

    private void onViewMoreClicked(View view) {
        mReleaseNoteText.expand();
    }

    /**
     * For non-empty text the link visibility is copied before collapse is called, and the listener
     * set in initView updates it on later state changes.
     */
    private void setReleaseNote(String releaseNote) {
        if (TextUtils.isEmpty(releaseNote)) {
            // Hide all if release note is empty
            mReleaseNoteTitleText.setVisibility(GONE);
            mReleaseNoteText.setVisibility(GONE);
            mViewMoreText.setVisibility(GONE);
        } else {
            mReleaseNoteTitleText.setVisibility(releaseNoteTitleVisible ? VISIBLE : GONE);
            mReleaseNoteText.setVisibility(VISIBLE);
            mReleaseNoteText.setText(releaseNote);
            mViewMoreText.setVisibility(mReleaseNoteText.getMoreViewVisibility());
            mReleaseNoteText.collapse();
        }
    }

    protected void initView(Context context) {
        View.inflate(context, R.layout.version_change_content, this);
        ButterKnife.bind(this);
        mReleaseNoteText.setOnStateChangeListener(this::updateViewMoreVisibility);
        mViewMoreText.setOnClickListener(this::onViewMoreClicked);
        FontManager.applySemiboldFont(mReleaseNoteTitleText);
    }

    /**
     * The base info view is hidden when either value is empty, yet it still receives both values.
     */
    public void setBaseInfoAndReleaseNote(String versionName, String fileSize, String releaseNote) {
        if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(fileSize)) {
            mBaseInfoChangeView.setVisibility(GONE);
        } else {
            mBaseInfoChangeView.setVisibility(VISIBLE);
        }
        mBaseInfoChangeView.setValues(versionName, fileSize);
        setReleaseNote(releaseNote);
    }

    /**
     * Shows text in the note section alone, always hiding the base info.
     */
    public void setContent(String content) {
        mBaseInfoChangeView.setVisibility(GONE);
        setReleaseNote(content);
    }

    public void setReleaseNoteTitleVisible(boolean releaseNoteTitleVisible) {
        this.releaseNoteTitleVisible = releaseNoteTitleVisible;
    }

}
