/*
 * Shows an old and a new description with their differences highlighted. Each text is collapsed to
 * three lines under a view-more control that expands it on click. Each control's visibility
 * follows its text view's state-change callback.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.TextDiffHighlighter;
import com.lorsatia.app.framework.view.ExpandableTextView;
import com.lorsatia.app.framework.view.FontManager;

public class DescriptionChangeView extends FrameLayout {
    @Bind(R.id.description_change_old_value)
    ExpandableTextView mOldText;
    @Bind(R.id.description_change_new_value)
    ExpandableTextView mNewText;
    @Bind(R.id.description_change_old_value_view_more)
    View mOldTextMoreView;
    @Bind(R.id.description_change_new_value_view_more)
    View mNewTextMoreView;

    public DescriptionChangeView(Context context) {
        this(context, null);
    }

    public DescriptionChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescriptionChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, R.layout.description_change_content, this);

        ButterKnife.bind(this);

        FontManager.applySemiboldFont((TextView) findViewById(R.id.description_change_from));
        FontManager.applySemiboldFont((TextView) findViewById(R.id.description_change_to));

        // The callback arguments are ignored; visibility is taken from the text view's
        // getMoreViewVisibility.
        mOldText.setOnStateChangeListener((v, newState) ->
                onOldStateChanged(v, newState));
        // Both texts collapse to three lines; the more views are shown or hidden by the listeners
        // above.
        mOldText.setCollapseLines(3);
        mNewText.setOnStateChangeListener((v, newState) ->
                onNewStateChanged(v, newState));
        mNewText.setCollapseLines(3);
        mOldTextMoreView.setOnClickListener(v ->
                onOldMoreClicked(v));
        mNewTextMoreView.setOnClickListener(v ->
                onNewMoreClicked(v));
    }

    public void setValues(String oldText, String newText) {
        TextDiffHighlighter hl = new TextDiffHighlighter(getContext());
        hl.highlightDifferences(oldText, newText);
        mOldText.setText(hl.getOldText());
        // Collapsing after each setText makes every new pair start collapsed, even if the previous
        // pair was expanded.
        mOldText.collapse();
        mNewText.setText(hl.getNewText());
        mNewText.collapse();
    }

    private void onOldStateChanged(boolean expanded, boolean collapsed) {
        mOldTextMoreView.setVisibility(mOldText.getMoreViewVisibility());
    }

    private void onNewStateChanged(boolean expanded, boolean collapsed) {
        mNewTextMoreView.setVisibility(mNewText.getMoreViewVisibility());
    }

    /**
     * The click only expands; in this class, nothing but setValues collapses the text again.
     */
    private void onOldMoreClicked(View view) {
        mOldText.expand();
    }

    private void onNewMoreClicked(View view) {
        mNewText.expand();
    }
}
