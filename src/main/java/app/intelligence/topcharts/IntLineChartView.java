/*
 * Line chart data provider for the history chart: values are formatted with the formatter for the
 * metric key set by setMetric, every series uses the primary blue colour, and each series is named
 * after the filter's first country. updateData records the model's granularity so date labels
 * switch to month format for monthly data. The view model calls setFilter and setMetric before
 * updateData, so formatting and the no-data message see the current metric.
 */
package app.intelligence.topcharts;

import app.charts.LineChartDataProvider;
import app.text.spannable.SpannableFormatter;
import app.text.spannable.SpannableFormatterFactory;

import android.content.Context;
import android.text.SpannableString;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.LineChartModel;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;

import org.joda.time.LocalDateTime;

public class IntLineChartView extends LineChartDataProvider {

    private Context context;
    private String metric;
    private String granularity;

    IntLineChartView(Context context) {
        super(context);
        // The application context is kept so the provider does not hold on to the screen that
        // created it.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String formatValue(float value) {
        SpannableFormatter formatter = SpannableFormatterFactory.forKey(metric);
        if (formatter != null) {
            return formatter.format(value).toString();
        }
        // Without a formatter for the metric every value shows as the "na" string.
        return new SpannableString(context.getString(R.string.na)).toString();
    }

    @Override
    protected int getColorForKey(String s) {
        return R.color.primary_color_blue;
    }

    @Override
    public int getDefaultColor() {
        return R.color.primary_color_blue;
    }

    @Override
    protected String getDisplayName(String key) {
        // Every series key gets the same name, the first country of the filter set through
        // setFilter.
        return filter.countries.get(0);
    }

    @Override
    protected int getDateFlags() {
        // "monthly" selects date flags for format 2; every other granularity uses format 0.
        return AppNavigator.getDateFormatFlags("monthly".equals(granularity) ? 2 : 0);
    }

    @Override
    public void updateData(LineChartModel chartModel, LocalDateTime startDate, LocalDateTime endDate) {
        super.updateData(chartModel, startDate, endDate);
        // Granularity is read from the model after the base class has taken the new data.
        granularity = chartModel.getGranularity();
    }

    @Override
    public String getNoDataMessage() {
        // Metrics missing from the user's profile show an upsell message instead of the usual
        // empty-chart text.
        if (!UserProfileModel.getInstance().hasMetric(metric)) {
            return context.getString(R.string.upsell_chart_message);
        }
        return super.getNoDataMessage();
    }

    @Override
    public boolean supportsHighlight() {
        return true;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }
}
