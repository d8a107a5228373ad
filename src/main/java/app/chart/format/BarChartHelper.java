/*
 * Configures MPAndroidChart bar charts and their axis text. styleBarChart sets the no-data text, a
 * 14dp black centred info paint with a custom typeface, and the right-axis formatter with six
 * labels. setBarData binds one right-axis data set, sizes the bars, picks the axis minimum, and
 * then loads or clears the chart. BarValueFormatter shortens large values with K, M or B suffixes.
 */
package app.chart.format;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.lorsatia.app.framework.view.FontManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class BarChartHelper {

    public static void setBarData(String label, BarChart barChart, List<BarEntry> barEntriesMonth, int color) {
        BarDataSet set = new BarDataSet(barEntriesMonth, label);
        styleBarDataSet(set, color);

        BarData barData = new BarData(set);
        // Bar width grows with the entry count, in x-axis units: 12 entries give 1.2 and 5 entries
        // give 0.5.
        barData.setBarWidth((float) (barEntriesMonth.size() * 0.1));
        // Negative data lets the right axis choose its own minimum. Otherwise the axis is pinned
        // at zero so the bars rise from the baseline.
        if (barData.getYMin() < 0) {
            barChart.getAxisRight().resetAxisMinimum();
        } else {
            barChart.getAxisRight().setAxisMinimum(0);
        }
        barChart.setScaleEnabled(false);

        // An empty list clears the chart so it shows the no-data text. The x label count is only
        // set when there is data.
        if (barEntriesMonth.isEmpty()) {
            barChart.clear();
        } else {
            barChart.setData(barData);
            barChart.getXAxis().setLabelCount(barData.getEntryCount());
        }
    }

    private static void styleBarDataSet(BarDataSet set, int color) {
        set.setDrawValues(false);
        set.setColor(color);
        set.setHighLightColor(color);
        set.setColor(color);
        // The right axis is the one that setBarData adjusts and styleBarChart formats.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
    }

    public static void styleBarChart(BarChart barChart, String noDataText, IAxisValueFormatter rightAxisFormatter) {
        barChart.setNoDataText(noDataText);
        barChart.setDescription(null);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Utils.convertDpToPixel(14f));
        paint.setTypeface(FontManager.getTypeface("fonts/ProximaNova-Regular.otf"));
        barChart.setPaint(paint, Chart.PAINT_INFO);

        AxisBase RightAxis = barChart.getAxisRight();
        RightAxis.setValueFormatter(rightAxisFormatter);
        RightAxis.setLabelCount(6);
    }

    public static class BarValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            float actualValue = value;
            int divider = 0;
            // Divides by 1000 while the quotient is above 0.99. For 1500 the quotient is 1.5 with
            // divider 1, giving 1.5K, while 990 stays 990 with no suffix. Negative values never
            // pass the test.
            while (actualValue / 1000 > 0.99f) {
                divider++;
                actualValue = actualValue / 1000;
            }
            String divisor = "";
            switch (divider) {
                case 1:
                    divisor = "K";
                    break;
                case 2:
                    divisor = "M";
                    break;
                case 3:
                    divisor = "B";
                    break;
                default:
                    break;
            }
            String format = "#";
            if (!TextUtils.isEmpty(divisor)) {
                format += ".#";
            }
            DecimalFormat df = new DecimalFormat(format);
            String formatted = df.format(actualValue);
            if (formatted.equals("-0")) {
                formatted = "0";
            }
            // With no suffix, any value below 1 becomes an empty label, and that includes zero and
            // every negative value.
            if (divider == 0 && actualValue < 1) {
                formatted = "";
            }
            String prefix = "";
            return String.format(Locale.ENGLISH, "%s%s%s", prefix, formatted, divisor);
        }
    }
}
