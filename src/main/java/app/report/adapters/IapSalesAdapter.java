/*
 * Builds the rows of an in-app purchase sales list. The constructor groups the raw data points by
 * IAP id, aggregates each group for the given date and date type, drops groups whose aggregator
 * reports no points before the split, and sorts the remaining ids from highest to lowest current
 * value, using revenue or count as revenueMode says. getView then fills each row with a title from
 * iapItems, a formatted total and a rounded percentage change. Nothing here changes the data after
 * construction, so new data needs a new adapter.
 */
package app.report.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.AnalyticsSalesDataPointAggregator;
import com.lorsatia.app.application.analytics.model.IapData;
import com.lorsatia.app.application.analytics.model.IapSalesDataPoint;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This adapter shows in-app purchases, ordered by value from highest to lowest.
 * Each row has three parts:
 * 
 * item title|         item total|percentage change
 */

public class IapSalesAdapter extends BaseAdapter {

    /**
     * Holds only the ids that passed the split check. iapIds is built from its keys, so every id
     * in the list has an aggregator here.
     */
    private final Map<String, AnalyticsSalesDataPointAggregator> aggregatorsByIap;
    /**
     * Display order: position N in the list is the id at index N, highest value first.
     */
    private final List<String> iapIds;
    private int blackColor;
    private String currencySymbol;
    /**
     * May be null or empty; getView then skips all binding for every row.
     */
    private final Map<String, IapData.IapItem> iapItems;

    private LayoutInflater inflater;

    private String naText;
    private boolean revenueMode;
    private int whiteColor;

    /**
     * dateType and currentDate are used only to build the aggregators; revenueMode also picks the
     * value used for sorting, totals and change.
     */
    public IapSalesAdapter(Context context,
                           List<IapSalesDataPoint> iapDataPoints,
                           Map<String, IapData.IapItem> iapItems,
                           boolean revenueMode, int dateType, Date currentDate) {
        blackColor = context.getResources().getColor(R.color.black);
        whiteColor = context.getResources().getColor(R.color.loginFormButtonWhite);

        inflater = LayoutInflater.from(context);

        aggregatorsByIap = new HashMap<>();
        // A null list leaves the adapter with no rows.
        if (iapDataPoints != null) {
            /* group the IAP data points by IAP ID
             * then, for each IAP ID aggregate its data points
             */
            Map<String, List<IapSalesDataPoint>> groupByIap = groupByIap(iapDataPoints);
            for (String id : groupByIap.keySet()) {
                AnalyticsSalesDataPointAggregator aggregator = AnalyticsSalesDataPointAggregator.aggregateSplitSalesList(groupByIap.get(id), currentDate, dateType);
                // An id whose aggregator reports no points before the split gets no row at all,
                // not a row with empty values.
                if (!aggregator.isNoPointsBeforeSplit()) {
                    aggregatorsByIap.put(id, aggregator);
                }
            }
        }

        // Copied into a new list so it can be sorted without touching the map's key set.
        iapIds = new ArrayList<>(aggregatorsByIap.keySet());
        this.iapItems = iapItems;

        this.revenueMode = revenueMode;

        this.currencySymbol = PreferencesWrapper.getPreferences()
                .getPreferredCurrencySymbol();
        this.naText = context.getResources().getString(R.string.na);

        // compareByValue sorts ascending, and reverseOrder flips it: current values 5, 12 and 8
        // give the order 12, 8, 5. Ties keep the map's iteration order, which HashMap does not
        // fix.
        Collections.sort(iapIds, Collections.reverseOrder(
                (String lhs, String rhs) -> compareByValue(revenueMode, lhs, rhs)));
    }

    /**
     * Nothing is changed when the aggregator is null, so the view keeps whatever the row showed
     * before.
     */
    private void bindPercentChange(View rowView, AnalyticsSalesDataPointAggregator aggregator) {
        int percentage;

        if (aggregator == null) {
            return;
        }

        // The change is a fraction: 0.123 becomes 12 and shows "+12%" on green; -0.004 rounds to 0
        // and falls into the no-change branch.
        percentage = (int) Math.round(aggregator.getChangeByType(revenueMode) * 100);
        TextView percentChange = rowView.findViewById(R.id.percent_change_text);
        FontManager.applyAvenirFont(percentChange);
        // A zero result is shown as "0%" only briefly; the else branch below replaces the text.
        percentChange.setText((percentage > 0 ? "+" : "") + percentage + "%");

        if (percentage > 0) {
            percentChange.setTextColor(whiteColor);
            percentChange.setBackgroundResource(R.drawable.rounded_green_background_bottom_list);
        } else if (percentage < 0) {
            percentChange.setTextColor(whiteColor);
            percentChange.setBackgroundResource(R.drawable.rounded_red_background);
        } else {
            percentChange.setTextColor(blackColor);
            percentChange.setText(aggregator.isShowNaForChange() ? naText : "--");
            // Clearing the background is needed because a reused row may still carry the green or
            // red background of another item.
            percentChange.setBackgroundResource(0);
        }
    }

    /**
     * A null item leaves the title text untouched.
     */
    private void bindTitle(View rowView, IapData.IapItem item) {
        IapData.IapItem iapItem = item;
        if (iapItem == null) {
            return;
        }

        TextView titleText = rowView.findViewById(R.id.item_title_text);
        FontManager.applyLightFont(titleText);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(iapItem.name);
    }

    private void bindTotal(View rowView, AnalyticsSalesDataPointAggregator aggregator) {
        AnalyticsSalesDataPointAggregator iapDataPointAggregator = aggregator;

        if (iapDataPointAggregator == null) {
            return;
        }

        TextView totalText = rowView.findViewById(R.id.total_text);
        FontManager.applyAvenirFont(totalText);
        // Only revenue gets the currency prefix; counts are shown as a bare number.
        String str = (revenueMode) ? currencySymbol : "";

        totalText.setText(str + FormatUtils.formatValue(iapDataPointAggregator.getCurrentValueByType(revenueMode), revenueMode));
    }

    /**
     * Keeps the input order of the points within each IAP's list; the map's key order is not
     * fixed.
     */
    private Map<String, List<IapSalesDataPoint>> groupByIap(List<IapSalesDataPoint> iapSalesDataPoints) {
        Map<String, List<IapSalesDataPoint>> groupByIap = new HashMap<>();

        for (IapSalesDataPoint point : iapSalesDataPoints) {
            List<IapSalesDataPoint> pointsForIap = groupByIap.get(point.iap);

            if (pointsForIap == null) {
                pointsForIap = new ArrayList<>();
                groupByIap.put(point.iap, pointsForIap);
            }

            pointsForIap.add(point);
        }

        return groupByIap;
    }

    /**
     * Ascending by current value. Both lookups succeed because the ids come from the map's own
     * keys.
     */
    private int compareByValue(boolean byRevenue, String lId, String rId) {
        return Double.compare(aggregatorsByIap.get(lId)
                .getCurrentValueByType(byRevenue), aggregatorsByIap.get(rId)
                .getCurrentValueByType(byRevenue));
    }

    @Override
    public int getCount() {
        return this.iapIds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.iapIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // Reuses the recycled row when given one. Passing parent with attachToRoot false gives
        // correct layout params and leaves attaching the row to the list.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.country_sales_list_item,
                    parent, false);
        }

        String iapId = iapIds.get(position);

        // Title, total and change are all bound only when iapItems has entries.
        if (iapItems != null
                && iapItems.size() > 0) {
            AnalyticsSalesDataPointAggregator aggregator = aggregatorsByIap.get(iapId);
            bindTitle(rowView, iapItems.get(iapId));
            bindTotal(rowView, aggregator);
            bindPercentChange(rowView, aggregator);
        }
        return rowView;
    }
}
