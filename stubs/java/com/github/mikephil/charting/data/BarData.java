// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

/** The bar data sets of a BarChart, with the width of each bar in x units. */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    /** Width of each bar, in x-axis units, centred on the entry's x. */
    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
