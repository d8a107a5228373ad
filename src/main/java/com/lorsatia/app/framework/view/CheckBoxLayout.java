/*
 * A CheckableLayout that toggles its own checked state when the layout is clicked, through the
 * click binding in its view binder.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.OnClick;

public class CheckBoxLayout extends CheckableLayout {
    public CheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @OnClick
    void onClick() {
        toggle();
    }
}
