// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.components;

/** The row of data set colours and labels drawn below the chart, when enabled. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
