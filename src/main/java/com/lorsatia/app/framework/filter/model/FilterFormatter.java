/*
 * Builds the one-line filter summaries shown on different screens, choosing for each screen which
 * Filter display values appear and in what order. Each public method gathers those values and
 * passes them to getAggregatedString. That method drops nulls and joins the rest with the comma
 * string resource. Values such as the device name come back null for markets without multiple
 * devices, so they simply vanish from the summary.
 */
package com.lorsatia.app.framework.filter.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.Feed;

import java.util.ArrayList;
import java.util.List;

public class FilterFormatter {
    /**
     * Holds the application context rather than the caller's, so a formatter does not hold on to
     * an activity.
     */
    private Context mContext;

    public FilterFormatter(Context context) {
        mContext = context.getApplicationContext();
    }

    private void addStringToArrayIfNotNull(List<String> aggregatedList, String text) {
        if (text != null) {
            aggregatedList.add(text);
        }
    }

    /**
     * Only null values are skipped. An empty string, such as getCountryName returns for no
     * countries, still adds a separator. For example, a category, a null device and a country give
     * category, comma, country.
     */
    private String getAggregatedString(String... stringArray) {
        List<String> aggregatedList = new ArrayList<>();
        for (String text : stringArray) {
            addStringToArrayIfNotNull(aggregatedList, text);
        }
        return TextUtils.join(mContext.getString(R.string.comma), aggregatedList);
    }

    /**
     * Ordered as category, localized feed label, device, then countries. The feed label comes from
     * getIntFeedName, so it needs a non-null feed.
     */
    public String getIntListFilterString(Filter filter) {
        return getAggregatedString(filter.getCategoryName(), filter.getIntFeedName(mContext), filter
                .getDeviceName(mContext), filter.getCountryName(mContext));
    }

    public String getPubHistoryFilterString(Filter filter) {
        return getAggregatedString(filter.getCategoryName(), filter.getDeviceName(mContext), filter
                .getCountryName(mContext));
    }

    public String getMarketMoverFilterString(Filter filter) {
        return getAggregatedString(filter.getDeviceName(mContext), filter.getCategoryName(), filter
                .getFeedName(), filter.getCountryName(mContext));
    }

    /**
     * The WAU label is used when granularity is 1, and the MAU label for any other value.
     */
    public String getTopUsageFilterString(Filter filter) {
        // granularity 1 is weekly
        String metricText = filter.granularity == 1 ? mContext
                .getString(R.string.int_usage_wau) : mContext.getString(R.string.int_usage_mau);
        return getAggregatedString(filter.getCategoryName(), metricText, filter.getDeviceName(mContext), filter
                .getCountryName(mContext));
    }

    public String getTopChartFilterString(Filter filter) {
        return getAggregatedString(filter.getCategoryName(), filter.getFeedName(), filter
                .getDeviceName(mContext), filter.getCountryName(mContext));
    }

    public String getAppHistoryFilterString(Filter filter) {
        return getAggregatedString(filter.getDeviceName(mContext), filter.getCountryName(mContext));
    }

    public String getRankHistoryFilterString(Filter filter) {
        // Feed looks at market and feed together to decide between the grossing wording and the
        // download wording.
        Feed chartType = new Feed(filter.market, filter.feed);
        String chartTypeString = chartType.isGrossing() ? mContext
                .getString(R.string.rank_history_grossing_text) : mContext
                .getString(R.string.rank_history_download_text);
        return getAggregatedString(chartTypeString, filter
                .getDeviceName(mContext), filter.getCountryName(mContext));
    }

    public String getDetailDataChangeFilterString(Filter filter) {
        return getAggregatedString(filter.getDeviceName(mContext), filter.getCategoryName(), filter.getFeedName(), filter
                .getCountryName(mContext));
    }

    public String getDetailsRankHistoryFilterString(Filter filter) {
        Feed chartType = new Feed(filter.market, filter.feed);
        String chartTypeString = chartType.isGrossing() ? mContext
                .getString(R.string.rank_history_grossing_text) : mContext
                .getString(R.string.rank_history_download_text);
        return getAggregatedString(filter.getCategoryName(), chartTypeString, filter.getDeviceName(mContext), filter
                .getCountryName(mContext));
    }

    public String getUsageHistoryFilterString(Filter filter) {
        return getAggregatedString(filter.getDeviceName(mContext), filter.getCountryName(mContext));
    }

    /**
     * The caller supplies the KPI label; only the country names come from the filter.
     */
    public String getKpiChangeFilterString(Filter filter, String kpiString) {
        return getAggregatedString(kpiString, filter.getCountryName(mContext));
    }
}
