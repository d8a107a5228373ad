package app.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * To format y axis values when there is no meaning to all the Y axis value
 */
public class EmptyAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Every value maps to an empty label, so the axis shows no text at all.
        return "";
    }
}
