/*
 * Supplies the top-apps specifics for the shared paged list. It builds the request from the
 * current filter and page and reads and saves the filter under the store list type. It also
 * restricts date types to the intelligence date id array. A default date type of 0 maps to
 * granularity 0 in the base filter builder.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.application.intelligence.model.TopApps;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.utils.ArrayUtils;

import rx.Observable;

public class IntTopAppsViewModel extends IntListViewModel<TopApps> {

    public IntTopAppsViewModel(Context context) {
        super(context);
    }

    @Override
    public Observable<TopApps> createRequest(IntelligenceService service) {
        // Asks for the page after the pager's current one, 50 rows at a time, using the date range
        // prepared by buildFilter.
        return service.getTopApps(filter.market, filter.getSingleCountry(),
                                      filter.category, filter.feed, null,
                                      filter.getGranularityText(), startDate, endDate,
                                      filter.device, pager.getCurrentPage() + 1, 50);
    }

    @Override
    public FilterDefaults.FilterType getListType() {
        return FilterDefaults.FilterType.INT_STORE_LIST;
    }

    @Override
    public IntelligenceContractModel createContractModel(Context context) {
        return new IntelligenceContractModel.StoreAppIntelligenceContractModel(context);
    }

    @Override
    public String getFilterString(Context context) {
        return new FilterFormatter(context).getIntListFilterString(filter);
    }

    @Override
    protected Filter buildFilter() {
        Filter filter = super.buildFilter();
        // Free and paid feeds rank by estimated downloads, and grossing by estimated revenue; any
        // other feed leaves the metric as the base builder left it.
        switch (filter.feed) {
            case "free":
            case "paid":
                filter.metric = "est_downloads";
                break;
            case "grossing":
                filter.metric = "est_revenue";
                break;
        }
        return filter;
    }

    @Override
    protected boolean isDateTypeSupported(int dateType) {
        // A saved date type missing from this resource id array makes the base builder reset the
        // whole filter to contract defaults.
        return ArrayUtils.containsId(dateType, context.getResources().getStringArray(R.array.filter_intelligence_date_item_id_array), true);
    }

    @Override
    protected int getDateType() {
        return 0;
    }
}
