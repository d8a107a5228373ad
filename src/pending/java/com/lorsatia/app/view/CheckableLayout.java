/*
 * An abstract LinearLayout that carries a checked flag, shows it through the standard checked
 * drawable state and reports changes to one listener. Styled attributes supply the title text and
 * a check id at construction. The title view is bound after inflation and receives the stored text
 * then, or on any later setText. Subclasses decide what changes the state, for example by calling
 * toggle on a click.
 */
package com.lorsatia.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.R;

public abstract class CheckableLayout extends LinearLayout
        implements CheckItem {
    @Bind(R.id.title)
    TextView mTitleView;

    private boolean checked;
    private CheckItem.CheckChangeListener listener;

    private String text;
    /**
     * Stays -1 unless the attribute or setCheckId gives another value.
     */
    private int checkId = -1;

    public CheckableLayout(Context context) {
        this(context, null);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableLayout(final Context context,
            final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public CheckableLayout(final Context context,
            final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        // Index 0 is read as the text and index 1 as the check id, so the styleable array's order
        // must match. A missing id keeps -1.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                AppResourceIds.StyleableAttributes.CheckableLayout,
                defStyleAttr, defStyleRes);
        text = a.getString(0);
        checkId = a.getInt(1, checkId);
        // Returns the TypedArray for reuse, so it must not be touched afterwards.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for inflation because the title child does not exist before it. Text read
        // in the constructor is applied here.
        ButterKnife.bind(this);

        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so the listener fires only on a real change.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Makes the view rebuild its drawable state, which runs onCreateDrawableState below.
        refreshDrawableState();
        if (listener != null) {
            listener.onCheckedChanged(this, this.checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState =
                super.onCreateDrawableState(extraSpace + 1);
        final int[] checkable = new int[] {
                android.R.attr.state_checked
        };
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkable);
        }
        return drawableState;
    }

    @Override
    public void setOnCheckedChangeListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        // The text is stored as well, so text set before inflation finishes is still shown once
        // the title is bound.
        this.text = text;
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    @Override
    public int getCheckId() {
        return checkId;
    }

    @Override
    public void setCheckId(final int checkId) {
        this.checkId = checkId;
    }
}
