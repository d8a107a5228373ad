/*
 * Limits a TextView child to the lines that fit in the parent, or shows all its lines when
 * expansion is requested. onLayout compares this layout's measured height with its parent's, picks
 * a line limit, and posts it to the main looper through CollapseRunnable. The child is found by
 * the id given to setExpandViewResource; if it is not found, layout ends there. Each state change
 * is reported to the OnExpandListener, if one is set.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableLinearLayout extends LinearLayout {
	private int expandViewId = -1;
	private boolean needExpand = false;
	private OnExpandListener expandListener;
	private int expandTriggerHeight;
	private int collapsedLineCount = -1;
	/**
	 * Starts as INDETERMINATE, so the first layout with the child present always sets a state and
	 * notifies.
	 */
	private ExpandState expandState = ExpandState.INDETERMINATE;

	public enum ExpandState {
		INDETERMINATE,
		EXPANDED,
		COLLAPSED
	}

	public interface OnExpandListener {
		void onExpandStateChanged(boolean expanded);
	}

	public ExpandableLinearLayout(Context context) {
		super(context);
	}

	public ExpandableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandState getExpandState() {
		return expandState;
	}

	public void setExpandViewResource(int id) {
		expandViewId = id;
	}

	public void setExpandViewTriggerHeight(int triggerHeight) {
		expandTriggerHeight = triggerHeight;
	}

	public void setNeedExpand(boolean needExpand) {
		this.needExpand = needExpand;

		// The state is only recomputed in onLayout, so a layout request is what applies the new
		// needExpand value.
		requestLayout();
		invalidate();
	}

	public boolean isNeedExpand() {
		return needExpand;
	}

	public void setExpandListener(OnExpandListener expandListener) {
		this.expandListener = expandListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int parentHeight = ((ViewGroup) getParent()).getMeasuredHeight();
		int h = getMeasuredHeight();
		TextView expandView = (TextView) findViewById(expandViewId);
		if (expandView == null) {
			return;
		}

		if (needExpand) {
			if (expandState != ExpandState.EXPANDED) {
				expandState = ExpandState.EXPANDED;
				applyMaxLines(expandView, Integer.MAX_VALUE);
				notifyExpandState(true);
			}
		} else {
			if (expandState != ExpandState.COLLAPSED) {
				if (parentHeight < h) {
					expandState = ExpandState.COLLAPSED;
					// The line count is computed once and cached; later collapses reuse it even if
					// sizes have changed.
					if (collapsedLineCount < 0) {
						int diff = h - parentHeight;
						int targetHeight = expandView.getMeasuredHeight() - diff;
						targetHeight -= expandTriggerHeight;
						int lineNumber = expandView.getLayout().
								getLineForVertical(targetHeight);
						collapsedLineCount = Math.max(lineNumber, 2);
					}
					applyMaxLines(expandView, collapsedLineCount);
					notifyExpandState(false);
				} else if (expandState != ExpandState.EXPANDED) {
					expandState = ExpandState.EXPANDED;
					notifyExpandState(true);
				}
			}
		}
	}

	private void applyMaxLines(TextView textView, int maxLines) {
		// The limit is posted instead of set directly, so it is applied on the main looper after
		// the current layout pass.
		new Handler(Looper.getMainLooper()).post(new CollapseRunnable(this, textView, maxLines));
	}

	private void notifyExpandState(boolean expanded) {
		if (expandListener != null) {
			expandListener.onExpandStateChanged(expanded);
		}
	}
}
