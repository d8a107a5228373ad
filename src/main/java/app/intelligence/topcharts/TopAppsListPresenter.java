/*
 * Configures the shared top-list loader for ranked apps. It supplies the contract model, the
 * filter screen intent, the title, the supported date types and the top-apps request. The loader
 * builds the filter through buildFilter, where the feed decides the chart metric. The loader then
 * calls createRequest with the filter, dates and paginator it holds.
 */
package app.intelligence.topcharts;

import android.content.Context;
import android.content.Intent;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.application.intelligence.model.TopApps;
import com.lorsatia.app.application.intelligence.view.IntTopAppsFilterActivity;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.utils.FormatUtils;

import app.analytics.FilterPreferences.FilterKey;

import rx.Observable;

public class TopAppsListPresenter extends IntTopListLoader<TopApps, TopApps.TopAppProduct>  {
    public TopAppsListPresenter(Context context, boolean includeUnranked) {
        super(context, includeUnranked);
    }

    @Override
    public IntelligenceContractModel createContractModel(Context context) {
        return new IntelligenceContractModel.StoreAppIntelligenceContractModel(context);
    }

    @Override
    protected int getDefaultDateType() {
        return 0;
    }

    @Override
    public FilterKey getDefaultStoreType() {
        return FilterKey.INT_STORE_LIST;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, IntTopAppsFilterActivity.class);
        intent.putExtra("com.lorsatia.app.FILTER_GROUP", storeType);
        return intent;
    }

    @Override
    public String getTitle(Context context) {
        return new FilterFormatter(context).getIntListFilterString(filter);
    }

    @Override
    public Observable<TopApps> createRequest(IntelligenceService service) {
        // When unranked items are included, every request resets the paginator, so only the first
        // page is fetched.
        if (includeUnranked)
            paginator.reset();

        // The paginator counts from zero, but page numbers are sent counting from one. For
        // example, page 0 is requested as page 1.
        return service.getTopApps(filter.market, filter.getSingleCountry(), filter.category,
                filter.feed, null, filter.getGranularityText(), startDate, endDate, filter.device,
                paginator.getPage() + 1, getPageSize());
    }

    @Override
    protected boolean isDateTypeSupported(int dateType) {
        return FormatUtils.containsOrAll(dateType, context.getResources().getStringArray(R.array.filter_intelligence_date_item_id_array), true);
    }

    @Override
    protected Filter buildFilter() {
        Filter filter = super.buildFilter();

        // Feeds other than free, paid and grossing keep the metric set by the parent. A null feed
        // would throw NullPointerException here, because switching on a String dereferences it.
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
}
