/*
 * Supplies the rank chart's axis formatting: every metric is drawn in black, the y axis gets an
 * empty formatter, and the x axis switches between date and hour labels.
 */
package app.presenter;

import android.content.Context;

import com.lorsatia.app.framework.utils.AppNavigator;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.chart.format.DateAxisFormatter;
import app.chart.format.EmptyAxisFormatter;
import app.chart.format.HourAxisFormatter;
import app.charts.LineChartDataProvider;

public class RankChartFormatterProvider extends LineChartDataProvider {
    private IAxisValueFormatter formatter;

    public RankChartFormatterProvider(Context context) {
        super(context);
        formatter = new DateAxisFormatter(context, AppNavigator.getDateFormatFlags(0));
    }

    @Override
    protected int getColorForKey(String metricId) {
        return android.R.color.black;
    }

    @Override
    public IAxisValueFormatter createXAxisFormatter() {
        // Hour labels are used when no filter is set or its granularity is 3; any other
        // granularity reuses the date formatter built once in the constructor.
        if (filter != null && filter.granularity != 3) {
            return formatter;
        }
        return new HourAxisFormatter();
    }

    @Override
    public IAxisValueFormatter createYAxisFormatter() {
        return new EmptyAxisFormatter();
    }
}
