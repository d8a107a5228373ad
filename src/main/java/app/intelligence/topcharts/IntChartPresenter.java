/*
 * Carousel model for app history metrics: it reduces a CarouselModel to one number per known
 * metric key, gives each key a label and a value formatter, orders keys by their position in
 * IntMetrics.SUPPORTED_APP_METRICS, and lets a key be selected only when the user profile has that
 * metric. usagePeriod and monthly are set from outside by the view model and affect only the
 * active-users label.
 */
package app.intelligence.topcharts;

import app.charts.CarouselChartModel;
import app.text.spannable.SpannableFormatter;
import app.text.spannable.SpannableFormatterFactory;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.IntMetrics;
import com.lorsatia.app.framework.model.CarouselModel;
import com.lorsatia.app.framework.model.UserProfileModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntChartPresenter<T extends Number & Comparable<T>> extends CarouselChartModel<T> {
    private int usagePeriod;
    private boolean monthly = false;
    private Context context;
    private String metric;

    public IntChartPresenter(Context context, String metric) {
        this.context = context;
        this.metric = metric;
        // A null metric falls back to est_downloads so getMissingPadding always has a key to look
        // up.
        if (metric == null) {
            this.metric = "est_downloads";
        }
        // Key order comes from compareMetrics instead of the base class default.
        setComparator(this::compareMetrics);
    }

    @Override
    protected Map<String, Number> buildValues(CarouselModel model, ValueType type) {
        Map<String, Number> values = new HashMap<>();
        // Downloads and revenue are summed over the period, while user and rate metrics are
        // averaged; any other key is left out of the result.
        for (Object key : model.getData().keySet()) {
            String metric = key.toString();
            switch (metric) {
                case "est_downloads":
                case "est_revenue":
                    values.put(metric, model.getTotalNumber(metric));
                    break;
                case "est_average_active_users":
                case "est_usage_penetration":
                case "est_install_penetration":
                case "est_open_rate":
                    values.put(metric, model.getAvgNumber(metric));
                    break;
                default:
                    // NOT TO HANDLE
            }
        }
        return values;
    }

    @Override
    protected SpannableFormatter createValueFormatter(int index) {
        // The factory may have no formatter for a key; when it has one, missing values render as
        // the "na" string.
        SpannableFormatter formatter = SpannableFormatterFactory.forKey(getKeyAt(index));
        if (formatter != null) {
            formatter.setNullValue(new SpannableString(context.getString(R.string.na)));
        }
        return formatter;
    }

    @Override
    public int getMissingPadding() {
        // Position of the initial metric among the current keys, or -1 when it is not present.
        return keys.indexOf(metric);
    }

    @Override
    public String getLabelAt(int index) {
        String metric = getKeyAt(index);
        switch (metric) {
            case "est_downloads": return context.getString(R.string.downloads);
            case "est_revenue": return context.getString(R.string.revenue);
            case "est_install_penetration": return context.getString(R.string.int_usage_install_penetration);
            case "est_usage_penetration": return context.getString(R.string.int_usage_penetration);
            case "est_open_rate": return context.getString(R.string.int_usage_open_rate);
            case "est_average_active_users": {
                // Example: usagePeriod 1 with monthly false gives the average WAU label; a period
                // outside 0 to 2 falls through to the empty label.
                switch (usagePeriod) {
                    case 0: return context.getString(monthly ? R.string.int_usage_dau : R.string.int_usage_avg_dau);
                    case 1: return context.getString(monthly ? R.string.int_usage_wau : R.string.int_usage_avg_wau);
                    case 2: return context.getString(monthly ? R.string.int_usage_mau : R.string.int_usage_avg_mau);
                }
            }
        }
        return "";
    }

    @Override
    public boolean isSelectable(int index) {
        String metric = getKeyAt(index);
        // An empty key is always selectable; others depend on the user's profile metrics.
        return TextUtils.isEmpty(metric) || UserProfileModel.getInstance().hasMetric(metric);
    }

    public int compareMetrics(String metric1, String metric2) {
        List<String> metrics = IntMetrics.SUPPORTED_APP_METRICS;
        // Example: metrics at positions 0 and 2 give -2, so the first sorts earlier; metrics not
        // in the list get index -1 and sort before every listed one.
        return metrics.indexOf(metric1) - metrics.indexOf(metric2);
    }

    public void setUsagePeriod(int usagePeriod) {
        this.usagePeriod = usagePeriod;
    }

    public void setMonthly(boolean mergeActiveUsers) {
        this.monthly = mergeActiveUsers;
    }
}
