/*
 * Turns a LineChartModel into MPAndroidChart LineData and supplies the labels, colors and
 * formatters a line chart view needs, notifying java.util.Observable observers after each data
 * update. updateData builds one styled data set per series, sets the date interval from the given
 * or model dates, and decides circle visibility from the filter granularity and interval length.
 * highlight records, per data set label, the entry at a chosen x, which buildLegend then uses to
 * fill legend values. Colors are handed out per key in first-seen order and reset on each update
 * with a model.
 */
package app.charts;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import app.chart.format.DateAxisFormatter;
import app.chart.format.PrefixedAbbrevFormatter;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.LineChartModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.charts.ChartLegendView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class LineChartDataProvider extends Observable {
    private Context context;

    private Map<String, Entry> entriesByKey;

    /**
     * Despite the name, holds the color resource id assigned to each key, not an index.
     */
    private Map<String, Integer> indexByKey;

    private LineData lineData;

    private LineChartModel lineChartModel;

    /**
     * Span between start and end dates; null when either date is missing after the model
     * fallbacks.
     */
    private Interval interval;

    protected Filter filter;

    private List<String> groupNames;

    public LineChartDataProvider(Context context) {
        this.context = context;
    }

    /**
     * Maps 0 to 3 onto four color resources; any other index returns 0.
     */
    private int colorForIndex(int index) {
        int color = 0;
        switch(index) {
            case 0:
                color = R.color.chart_data_color_blue_1;
                break;
            case 1:
                color = R.color.chart_data_color_blue_2;
                break;
            case 2:
                color = R.color.chart_data_color_blue_3;
                break;
            case 3:
                color = R.color.chart_data_color_blue_4;
                break;
        }
        return color;
    }

    private boolean shouldDrawCircles() {
        // Granularity 2 always draws circles; otherwise intervals over 30 days hide them, e.g. a
        // 45-day interval with granularity 1 gives false.
        if (this.filter != null && this.filter.granularity == 2)
            return true;
        if (this.interval != null && Days.daysIn(this.interval).getDays() > 30)
            return false;
        return true;
    }

    private void updateCircleVisibility(LineData lineData) {
        if (lineData != null && lineData.getDataSets() != null) {
            boolean drawCircle = shouldDrawCircles();
            for(ILineDataSet dataSet : lineData.getDataSets()) {
                ((LineDataSet)dataSet).setDrawCircles(drawCircle);
            }
        }
    }

    /**
     * Format value
     */
    protected String formatValue(float value) {
        return String.valueOf(value);
    }

    /**
     * Format X Label
     */
    public String formatXLabel(Entry entry) {
        // With no filter there is no granularity to choose flags, so no label is produced.
        if (filter == null) return null;

        int dateFlags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        // Granularities other than 0 to 3 keep the initial date-and-year flags.
        switch(filter.granularity) {
            case 0:
                dateFlags = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                break;
            case 1:
                dateFlags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                break;
            case 2:
                dateFlags = DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
                break;
            case 3:
                dateFlags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                break;
        }

        // The entry's x value goes through AppNavigator.timestampToMillis before DateUtils formats
        // it.
        return DateUtils.formatDateTime(context, AppNavigator.timestampToMillis(entry.getX()), dateFlags);
    }

    /**
     * Get Date range Label
     */
    public String getDateRangeLabel() {
        if (filter == null) return null;

        // The computed interval wins over the filter's own dates when both dates were known.
        if (interval != null) {
            return AppNavigator.formatDateForType(context, interval.getStart().toDate(), interval.getEnd().toDate(), filter.granularity);
        }

        return AppNavigator.formatFilterDate(context, filter.dateType, null, filter.startDate, filter.endDate, filter.granularity);
    }

    /**
     * Get Line color for key
     */
    protected int getColorForKey(String key) {
        // Requires indexByKey to exist, which updateData ensures only when given a non-null model.
        if (indexByKey.containsKey(key)) return indexByKey.get(key);
        // A new key takes the next of four colors by how many keys already have one, so the fifth
        // key reuses the first color.
        int defaultColor = colorForIndex(indexByKey.size() % 4);
        indexByKey.put(key, defaultColor);
        return defaultColor;
    }

    public String getNoDataMessage() {
        return context.getString(R.string.chart_no_data_message);
    }

    public int getDefaultColor() {
        return colorForIndex(0);
    }

    /**
     * Get display name for a key
     */
    protected String getDisplayName(String key) {
        return key;
    }

    public List<ChartLegendView.LegendEntry> buildLegend() {
        List<ChartLegendView.LegendEntry> legendEntries = new ArrayList<>();

        // An empty list, not null, is returned before any model or filter is set.
        if (this.lineChartModel == null || filter == null) return legendEntries;

        // Falls back to every group of the model when no group names were passed to setModel or
        // the list is empty.
        List<String> groupNames = this.groupNames == null || this.groupNames.isEmpty() ? lineChartModel.getAllGroupName() : this.groupNames;

        for(String key : groupNames) {
            ChartLegendView.LegendEntry legendEntry = new ChartLegendView.LegendEntry();
            legendEntry.title = getDisplayName(key);
            legendEntry.color = getColorForKey(key);

            // Values appear only after highlight has filled entriesByKey; keys with no entry at
            // the highlighted x show the "na" string.
            if (!entriesByKey.isEmpty()) {
                if (!entriesByKey.containsKey(key)) {
                    legendEntry.value = context.getString(R.string.na);
                } else {
                    // The value is read back from the model at the highlighted x rather than from
                    // the stored entry's y.
                    legendEntry.value = formatValue(lineChartModel.getYValueOfX(key, entriesByKey.get(key).getX()));
                }
            }
            legendEntries.add(legendEntry);
        }

        return legendEntries;
    }

    public LineData getLineData() {
        return this.lineData;
    }

    public Map<String, Entry> getEntries() {
        return entriesByKey;
    }

    public Interval getInterval() {
        return interval;
    }

    protected int getDateFlags() {
        return DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
    }

    /**
     * Create X Axis Formatter
     */
    public IAxisValueFormatter createXAxisFormatter() {
        return new DateAxisFormatter(context, getDateFlags());
    }

    /**
     * Create Y Axis Formatter
     */
    public IAxisValueFormatter createYAxisFormatter() {
        return new PrefixedAbbrevFormatter();
    }

    public boolean isEmpty() {
        return this.lineData == null || this.lineData.getDataSetCount() == 0;
    }

    public boolean supportsHighlight() {
        return false;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setModel(LineChartModel model, List<String> groupNames, LocalDateTime startDate, LocalDateTime endDate) {
        // Group names only affect buildLegend; the chart data still covers every group of the
        // model.
        this.groupNames = groupNames;
        updateData(model, startDate, endDate);
    }

    public void updateData(LineChartModel lineChartModel, LocalDateTime startDate, LocalDateTime endDate) {
        this.lineChartModel = lineChartModel;
        // Cleared first so a null model or empty groups leave the provider empty, as isEmpty
        // reports.
        this.lineData = null;
        this.interval = null;

        // Missing dates fall back to the model's own range before the interval is built.
        if (startDate == null && lineChartModel != null) startDate = lineChartModel.getStartDate();
        if (endDate == null && lineChartModel != null) endDate = lineChartModel.getEndDate();

        // Joda's Interval throws IllegalArgumentException when the end is before the start.
        if (startDate != null && endDate != null) this.interval = new Interval(startDate.toDateTime(), endDate.toDateTime());

        if (this.lineChartModel != null) {
            this.entriesByKey = new HashMap<>();
            // Fresh maps per update, so colors are reassigned from the first color in the new
            // group order.
            this.indexByKey = new HashMap<>();

            Map<String, List<List<Entry>>> groups = this.lineChartModel.getAllEntries();
            if (!groups.isEmpty()) {
                this.lineData = new LineData();
                for(Map.Entry<String, List<List<Entry>>> entry : groups.entrySet()) {
                    String key = entry.getKey();

                    // A group may hold several series; each becomes its own data set labeled with
                    // the group key, so they share one color.
                    for(List<Entry> dataEntries : entry.getValue()) {
                        // copy the entries of each series
                        List<Entry> clonedDataEntries = new ArrayList<>();
                        for(Entry dataEntry : dataEntries) {
                            // Copies keep the chart's Entry objects separate from those held by
                            // the model.
                            clonedDataEntries.add(dataEntry.copy());
                        }
                        LineDataSet dataSet = new LineDataSet(clonedDataEntries, key);

                        styleDataSet(dataSet);

                        lineData.addDataSet(dataSet);
                    }
                }
            }
        }

        // Runs after the interval is set, since shouldDrawCircles reads it; observers are notified
        // even when no data was built.
        updateCircleVisibility(lineData);
        setChanged();
        notifyObservers();
    }

    /**
     * Highlight default implementation
     */
    public void highlight(Entry entry) {
        // Clearing first means a null entry removes any previous highlight from the legend.
        if (entriesByKey != null) entriesByKey.clear();

        if (entry == null) return;

        // A non-null entry requires lineData to exist, i.e. a prior updateData that found groups.
        int dataSetCount = this.lineData.getDataSetCount();
        for(int i=0;i<dataSetCount;i++) {
            ILineDataSet dataSet = (ILineDataSet)this.lineData.getDataSetByIndex(i);
            List<Entry> dataEntries = dataSet.getEntriesForXValue(entry.getX());
            if (!dataEntries.isEmpty()) {
                Entry dataEntry = dataEntries.get(0);
                // Only an exact x match is kept, and the new Entry stores the data set index as
                // its data.
                if (dataEntry.getX() == entry.getX()) {
                    Entry highlightedEntry = new Entry(dataEntry.getX(), dataEntry.getY(), i);
                    // Series sharing a label overwrite each other, so the last matching data set
                    // wins for that key.
                    entriesByKey.put(dataSet.getLabel(), highlightedEntry);
                }
            }
        }
    }

    /**
     * Stylize the DataSet
     */
    protected void styleDataSet(LineDataSet dataSet) {
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleRadius(2f);
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        // getColorForKey returns a resource id, resolved here to a color int; circles and line get
        // the same color.
        int color = ContextCompat.getColor(context, getColorForKey(dataSet.getLabel()));
        dataSet.setCircleColor(ContextCompat.getColor(context, getColorForKey(dataSet.getLabel())));
        dataSet.setHighLightColor(Color.BLACK);
        dataSet.setColor(color);
    }
}
