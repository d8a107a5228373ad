/*
 * Supplies the top-usage specifics for the shared paged list. It uses its own usage filter type
 * and date id array, and it sends only weekly or monthly granularity. Unlike the store lists, it
 * fixes the metric to average active users and always uses the filter's stored dates instead of a
 * range derived from the contract.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.application.intelligence.model.TopUsages;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.utils.ArrayUtils;

import rx.Observable;

public class IntTopUsagesViewModel extends IntListViewModel<TopUsages> {

    public IntTopUsagesViewModel(Context context) {
        super(context);
    }

    @Override
    public Observable<TopUsages> createRequest(IntelligenceService service) {
        // Usage requests carry no feed, and the granularity is normalized before sending.
        return service.getTopUsages(filter.market, filter.getSingleCountry(),
                                        filter.category, normalizeGranularity(filter.getGranularityText()), startDate, endDate,
                                        filter.device, pager.getCurrentPage() + 1, 50);
    }

    /**
     * Falls back to weekly for any granularity other than weekly or monthly.
     */
    private String normalizeGranularity(String granularity) {
        // For example, any granularity text other than "weekly" or "monthly" is sent as "weekly".
        if (granularity.equals("weekly") || granularity.equals("monthly")) {
            return granularity;
        } else {
            return "weekly";
        }
    }

    @Override
    public FilterDefaults.FilterType getListType() {
        return FilterDefaults.FilterType.INT_USAGE_LIST;
    }

    @Override
    public IntelligenceContractModel createContractModel(Context context) {
        return new IntelligenceContractModel.StoreUsageIntelligenceContractModel(context);
    }

    @Override
    public String getFilterString(Context context) {
        return new FilterFormatter(context).getTopUsageFilterString(filter);
    }

    @Override
    protected Filter buildFilter() {
        Filter filter = super.buildFilter();
        // The usage list always ranks by average active users, whatever the feed.
        filter.metric = "est_average_active_users";
        // These overwrite the contract-derived range the base builder just computed, so with no
        // stored dates both fields become null.
        startDate = filter.startDate;
        endDate = filter.endDate;
        return filter;
    }

    @Override
    protected boolean isDateTypeSupported(int dateType) {
        return ArrayUtils.containsId(dateType, context.getResources().getStringArray(R.array.filter_int_usage_date_item_id_array), true);
    }

    @Override
    protected int getDateType() {
        // Date type 4 is the fallback default; the base builder maps it to granularity 1.
        return 4;
    }
}
