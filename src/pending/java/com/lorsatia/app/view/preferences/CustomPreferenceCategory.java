/*
 * Preference category header that behaves like the platform PreferenceCategory, except that
 * ViewUtils.applyStyle runs on its view at every bind; each constructor only forwards to its
 * superclass counterpart.
 */
package com.lorsatia.app.view.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;

import com.lorsatia.app.util.ViewUtils;

public class CustomPreferenceCategory extends PreferenceCategory {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Runs after the default binding, so its styling is applied on top of what that binding
        // set.
        ViewUtils.applyStyle(view);
    }
}
