/*
 * Common base for the filter preferences: it holds a theme that subclasses read and callers can
 * replace, and adds two hooks, initializeValue and detach, that callers invoke outside the
 * standard Preference lifecycle.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.lorsatia.app.framework.model.Theme;
import com.lorsatia.app.framework.model.ThemeSeries;

public class BasePreference extends Preference {

    /**
     * Default theme until setTheme replaces it; subclasses read this protected field directly.
     */
    protected Theme theme = ThemeSeries.getTheme(0, 1);

    public BasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BasePreference(Context context) {
        super(context);
    }

    public void initializeValue() {
        // Passing true asks the subclass to restore its persisted value, so the null default is
        // not used on this path.
        onSetInitialValue(true, null);
    }

    /**
     * Empty hook; DynamicSummaryPreference overrides it to unregister its shared-preference
     * listener, calling this first.
     */
    public void detach() {
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }
}
