/*
 * Checkable layout that becomes checked when clicked. onClick always passes true to setChecked, so
 * a click checks it but never unchecks it.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.OnClick;

public class RadioLayout extends CheckableLayout {

    public RadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @OnClick
    void onClick() {
        setChecked(true);
    }

}
