/*
 * Shows text collapsed to collapseLines lines, 2 unless set otherwise, with expand and collapse to
 * switch. Each onMeasure first measures with no line limit to count the lines. It then measures
 * again at collapseLines when the view is collapsed and the text is longer. The listener receives
 * expanded and hasMoreLines after every measure pass and on every expand or collapse call.
 * getMoreViewVisibility turns the same two flags into VISIBLE or GONE.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private boolean expanded = false;
    private boolean hasMoreLines = false;
    private int collapseLines;
    private OnStateChangeListener stateListener;

    public interface OnStateChangeListener {
        void onStateChanged(boolean expanded, boolean hasMoreLines);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCollapseLines();
    }

    private void initCollapseLines() {
        collapseLines = 2;
    }

    private void notifyStateChanged() {
        if (stateListener != null) {
            stateListener.onStateChanged(expanded, hasMoreLines);
        }
    }

    /**
     * A more control is visible only while the text is collapsed and some lines are hidden.
     */
    public int getMoreViewVisibility() {
        if (!expanded && hasMoreLines) {
            return VISIBLE;
        } else {
            return GONE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We need to measure text's max lines to decide whether needs to be collapsed.
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Text that fits within the limit never counts as having more lines, whether the view is
        // expanded or not.
        if (getLineCount() <= collapseLines) {
            hasMoreLines = false;
            notifyStateChanged();
            return;
        }

        if (expanded) {
            hasMoreLines = false;
            notifyStateChanged();
            return;
        }

        // For example, with collapseLines 2 and five lines of collapsed text, hasMoreLines becomes
        // true and the view is measured again at two lines, so its reported height matches the
        // clamp.
        hasMoreLines = true;
        setMaxLines(collapseLines);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        notifyStateChanged();
    }

    public void collapse() {
        expanded = false;
        setMaxLines(collapseLines);
        // The notification here carries the old hasMoreLines. setMaxLines also requests a new
        // layout, whose onMeasure recomputes the flag and notifies again.
        notifyStateChanged();
    }

    public void expand() {
        expanded = true;
        setMaxLines(Integer.MAX_VALUE);
        notifyStateChanged();
    }

    /**
     * This only stores the value and does not request a layout, so it takes effect at the next
     * measure pass.
     */
    public void setCollapseLines(int collapseLines) {
        this.collapseLines = collapseLines;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCollapseLines();
    }
}
