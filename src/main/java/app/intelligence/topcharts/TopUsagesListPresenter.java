/*
 * Configures the shared top-list loader for the usage ranking, which always reports estimated
 * average active users. It differs from the store lists in several ways: its default date type,
 * its date id array, its filter screen and formatter, and its request. The request omits the feed
 * and sends only weekly or monthly granularity. buildFilter also copies the filter's dates into
 * the loader, and createRequest then sends them.
 */
package app.intelligence.topcharts;

import android.content.Context;
import android.content.Intent;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.application.intelligence.model.TopUsages;
import com.lorsatia.app.application.intelligence.view.IntTopUsageFilterActivity;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.utils.FormatUtils;

import app.analytics.FilterPreferences.FilterKey;

import rx.Observable;

public class TopUsagesListPresenter extends IntTopListLoader<TopUsages, TopUsages.UsageProduct>  {
    public TopUsagesListPresenter(Context context, boolean includeUnranked) {
        super(context, includeUnranked);
    }

    @Override
    public IntelligenceContractModel createContractModel(Context context) {
        return new IntelligenceContractModel.StoreUsageIntelligenceContractModel(context);
    }

    @Override
    protected int getDefaultDateType() {
        return 4;
    }

    @Override
    public FilterKey getDefaultStoreType() {
        return FilterKey.INT_USAGE_LIST;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, IntTopUsageFilterActivity.class);
        intent.putExtra("com.lorsatia.app.FILTER_GROUP", storeType);
        return intent;
    }

    @Override
    public String getTitle(Context context) {
        return new FilterFormatter(context).getTopUsageFilterString(filter);
    }

    @Override
    public Observable<TopUsages> createRequest(IntelligenceService service) {
        // When unranked items are included, paging resets on every request, so the first page is
        // always the one fetched.
        if (includeUnranked)
            this.paginator.reset();

        // Page numbers are sent one-based, so paginator page 0 becomes page 1.
        return service.getTopUsages(filter.market, filter.getSingleCountry(), filter.category,
                normalizeGranularity(filter.getGranularityText()),
                startDate, endDate, filter.device,
                paginator.getPage() + 1, getPageSize());
    }

    @Override
    protected boolean isDateTypeSupported(int dateType) {
        // Usage lists check date types against their own id array, not the one the store lists
        // use.
        return FormatUtils.containsOrAll(dateType, context.getResources().getStringArray(R.array.filter_int_usage_date_item_id_array), true);
    }

    @Override
    protected Filter buildFilter() {
        Filter filter = super.buildFilter();
        // This is set for every feed, whereas the store lists choose the metric by feed.
        filter.metric = "est_average_active_users";

        // Copies the filter's own dates into the loader fields that createRequest passes to the
        // service.
        this.startDate = filter.startDate;
        this.endDate = filter.endDate;
        return filter;
    }

    // Only weekly and monthly granularities are accepted; anything else falls back to weekly.
    private String normalizeGranularity(String granularity) {
        // For example, daily becomes weekly while monthly passes through unchanged. A null
        // granularity text would throw NullPointerException here.
        if(granularity.equals("weekly") || granularity.equals("monthly"))
            return granularity;

        return "weekly";
    }
}
