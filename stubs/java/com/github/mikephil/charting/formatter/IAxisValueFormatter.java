// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label. A null label is not drawn. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
