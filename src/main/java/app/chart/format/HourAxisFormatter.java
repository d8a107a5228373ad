/*
 * Labels an axis with the hour of day. AppNavigator.toLocalDateTime converts the value, and only
 * the hour number is shown.
 */
package app.chart.format;

import com.lorsatia.app.framework.utils.AppNavigator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class HourAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int hourOfDay = AppNavigator.toLocalDateTime(value).getHourOfDay();
        return String.valueOf(hourOfDay);
    }
}
