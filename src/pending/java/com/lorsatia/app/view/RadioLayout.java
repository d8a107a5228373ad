/*
 * A CheckableLayout that checks itself when tapped; the generated RadioLayout$$ViewBinder attaches
 * the click listener that leads to onClick().
 */
package com.lorsatia.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import butterknife.OnClick;

public class RadioLayout extends CheckableLayout {

    public RadioLayout(Context context) {
        super(context);
    }

    public RadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RadioLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Always passes true, so tapping a layout that is already checked leaves it checked; a tap
     * never clears the check.
     */
    @OnClick
    void onClick() {
        setChecked(true);
    }

}
