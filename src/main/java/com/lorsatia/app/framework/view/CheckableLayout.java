/*
 * A LinearLayout that keeps a checked flag, exposes it as the checked drawable state, and notifies
 * a listener when it changes. The title text and a check id come from XML attributes in the
 * constructor. The title is pushed to the bound title view once inflation finishes, or at once by
 * setText. Subclasses decide what changes the state.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;


public abstract class CheckableLayout extends LinearLayout implements Checkable {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableLayout checkableLayout, boolean isChecked);
    }

    @Bind(R.id.title)
    TextView mTitleView;

    private boolean checked;
    private OnCheckedChangeListener listener;
    private String titleText;
    /**
     * Defaults to -1 when the attribute is absent or setCheckId is never called.
     */
    private int checkId = -1;

    public CheckableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckableLayout, defStyle, defStyleRes);

        // Attributes are read by their index in the styleable array: index 1 holds the title and
        // index 0 the check id.
        titleText = ta.getString(1);
        checkId = ta.getInt(0, checkId);

        ta.recycle();
    }

    public int getCheckId() {
        return checkId;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state can be merged into the array without it
        // overflowing.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        final int[] CHECKED_STATE_SET = {
                android.R.attr.state_checked
        };

        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding waits until inflation finishes because the title child does not exist during
        // construction; the title read from XML is applied only now.
        ButterKnife.bind(this);

        if (mTitleView != null) {
            mTitleView.setText(titleText);
        }
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing: the drawable state is not refreshed and the
        // listener is not called.
        final boolean notifyChecked = this.checked != checked;
        this.checked = checked;
        if (notifyChecked) {
            refreshDrawableState();

            if (listener != null) {
                listener.onCheckedChanged(this, this.checked);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        // The text is kept even when no title view is bound yet, so onFinishInflate can apply it
        // later.
        titleText = text;
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
