/*
 * Formats axis values as dates. AppNavigator.timestampToMillis turns each value into milliseconds,
 * and DateUtils.formatDateTime formats it with the constructor's context and flags.
 */
package app.chart.format;

import android.content.Context;
import android.text.format.DateUtils;

import com.lorsatia.app.framework.utils.AppNavigator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DateAxisFormatter implements IAxisValueFormatter {
    private Context context;
    /**
     * DateUtils flags chosen by the caller, which select the fields that appear in each label.
     */
    private int dateFlags;

    public DateAxisFormatter(Context context, int dateFlags) {
        this.context = context;
        this.dateFlags = dateFlags;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        long date = AppNavigator.timestampToMillis(value);
        return DateUtils.formatDateTime(context, date, dateFlags);
    }
}
