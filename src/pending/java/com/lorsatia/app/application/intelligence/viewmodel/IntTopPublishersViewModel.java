/*
 * Supplies the top-publishers specifics for the shared paged list: request, contract model, filter
 * text, metric and allowed date types. It uses the same store list filter type as the top-apps
 * list, so both screens read and save one stored filter.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.utils.ArrayUtils;

import rx.Observable;

public class IntTopPublishersViewModel extends IntListViewModel<TopPublishers> {

    public IntTopPublishersViewModel(Context context) {
        super(context);
    }

    @Override
    public Observable<TopPublishers> createRequest(IntelligenceService service) {
        // Requests the next page after the pager's current one, 50 rows at a time, with the
        // filter's market, country, category, feed, granularity and device.
        return service.getTopPublishers(filter.market, filter.getSingleCountry(),
                                            filter.category, filter.feed, null,
                                            filter.getGranularityText(), startDate, endDate,
                                            filter.device, pager.getCurrentPage() + 1, 50);
    }

    @Override
    public FilterDefaults.FilterType getListType() {
        // Sharing this type with the top-apps list means a filter change saved on one screen
        // appears on the other at its next build.
        return FilterDefaults.FilterType.INT_STORE_LIST;
    }

    @Override
    public IntelligenceContractModel createContractModel(Context context) {
        return new IntelligenceContractModel.PublisherIntelligenceContractModel(context);
    }

    @Override
    public String getFilterString(Context context) {
        return new FilterFormatter(context).getIntListFilterString(filter);
    }

    @Override
    protected boolean isDateTypeSupported(int dateType) {
        return ArrayUtils.containsId(dateType, context.getResources().getStringArray(R.array.filter_intelligence_date_item_id_array), true);
    }

    @Override
    protected Filter buildFilter() {
        Filter filter = super.buildFilter();
        // The metric follows the feed: free or paid gives estimated downloads, and grossing gives
        // estimated revenue; other feeds keep the metric already set.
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
    protected int getDateType() {
        // Date type 0 is the fallback when the saved filter fails validation, and it maps to
        // granularity 0.
        return 0;
    }
}
