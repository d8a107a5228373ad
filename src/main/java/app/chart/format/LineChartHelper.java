/*
 * Configures MPAndroidChart line charts. styleLineChart turns on markers and sets the no-data
 * text, the right-axis formatter and a 14dp info paint, then disables scaling and double-tap zoom.
 * setLineData builds one data set styled in a single colour and bound to the right axis, chooses
 * the axis minimum, puts a DateAxisFormatter on the x axis, loads the data and hides the legend.
 */
package app.chart.format;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorsatia.app.framework.view.FontManager;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChartHelper {

    public static void styleLineChart(LineChart lineChart, String noDataText, IAxisValueFormatter rightAxisFormatter) {
        lineChart.setDrawMarkers(true);
        lineChart.setNoDataText(noDataText);
        lineChart.setDescription(null);

        lineChart.getAxisRight().setValueFormatter(rightAxisFormatter);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Utils.convertDpToPixel(14f));
        paint.setTypeface(FontManager.getTypeface("fonts/ProximaNova-Regular.otf"));
        lineChart.setPaint(paint, Chart.PAINT_INFO);

        lineChart.setScaleEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
    }

    private static void styleLineDataSet(LineDataSet dataSet, int color) {
        // The line, the circles and the highlight all use the same colour.
        styleLineDataSetColors(dataSet, color, color, color);
    }

    /**
     * Draws small solid points of radius 2 with no value labels and no fill. When an entry is
     * selected, only the vertical highlight line is shown.
     */
    private static void styleLineDataSetColors(LineDataSet dataSet, int color, int circleColor, int highlightColor) {
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(2);
        dataSet.setCircleColor(circleColor);
        dataSet.setHighLightColor(highlightColor);
        dataSet.setColor(color);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDrawHorizontalHighlightIndicator(false);
    }

    public static void setLineData(Context context, final String label, LineChart lineChart, List<Entry> lineEntries, final int color, final int dateFlags) {
        LineDataSet set = new LineDataSet(lineEntries, label);
        styleLineDataSet(set, color);
        LineData lineData = new LineData(set);
        // Only negative data frees the right-axis minimum; non-negative data starts at zero.
        if (lineData.getYMin() < 0) {
            lineChart.getAxisRight().resetAxisMinimum();
        } else {
            lineChart.getAxisRight().setAxisMinimum(0);
        }
        // A new DateAxisFormatter is built on each call, so the x labels follow the dateFlags
        // passed here.
        lineChart.getXAxis().setValueFormatter(new DateAxisFormatter(context, dateFlags));
        lineChart.setData(lineData);

        lineChart.getLegend().setEnabled(false);
    }
}
