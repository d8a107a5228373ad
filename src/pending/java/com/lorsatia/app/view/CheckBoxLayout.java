/*
 * A CheckableLayout whose clicks toggle its checked state. Each constructor passes its arguments
 * to the matching parent constructor.
 */
package com.lorsatia.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import butterknife.OnClick;

public class CheckBoxLayout extends CheckableLayout {
    public CheckBoxLayout(Context context) {
        super(context);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument form exists only from API 21, like the parent's.
     */
    @TargetApi(21)
    public CheckBoxLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With no ids, the binding sets this as the layout's own click listener, so a tap anywhere on
     * it calls toggle.
     */
    @OnClick
    void onClick() {
        toggle();
    }

}
