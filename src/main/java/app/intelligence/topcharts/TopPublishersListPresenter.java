/*
 * Configures the shared top-list loader for ranked publishers. It supplies the publisher contract
 * model, the publisher filter screen, the list title and the top-publishers request. It uses the
 * same default date type, date id array and feed-to-metric rule as the top-apps list. The filter,
 * dates, paginator and includeUnranked flag read here all belong to the loader.
 */
package app.intelligence.topcharts;

import android.content.Context;
import android.content.Intent;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.application.intelligence.model.TopPublishers;
import com.lorsatia.app.application.intelligence.view.IntTopPublishersFilterActivity;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.utils.FormatUtils;

import app.analytics.FilterPreferences.FilterKey;

import rx.Observable;

public class TopPublishersListPresenter extends IntTopListLoader<TopPublishers, TopPublishers.Publisher> {

    public TopPublishersListPresenter(Context context, boolean includeUnranked) {
        super(context, includeUnranked);
    }

    @Override
    public IntelligenceContractModel createContractModel(Context context) {
        return new IntelligenceContractModel.PublisherIntelligenceContractModel(context);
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
        Intent intent = new Intent(context, IntTopPublishersFilterActivity.class);
        intent.putExtra("com.lorsatia.app.FILTER_GROUP", storeType);
        return intent;
    }

    @Override
    public String getTitle(Context context) {
        return new FilterFormatter(context).getIntListFilterString(filter);
    }

    @Override
    public Observable<TopPublishers> createRequest(IntelligenceService service) {
        // When unranked items are included, paging restarts on each request, so the first page is
        // always the one fetched.
        if (includeUnranked)
            paginator.reset();

        // Sent pages are one-based: paginator page 0 goes out as page 1 and page 2 as page 3.
        return service.getTopPublishers(filter.market, filter.getSingleCountry(), filter.category,
                filter.feed, null, filter.getGranularityText(), startDate, endDate, filter.device,
                paginator.getPage() + 1, getPageSize());
    }

    @Override
    protected boolean isDateTypeSupported(int dateType) {
        // Date types are checked against the intelligence date id array through
        // FormatUtils.containsOrAll.
        return FormatUtils.containsOrAll(dateType, context.getResources().getStringArray(R.array.filter_intelligence_date_item_id_array), true);
    }

    @Override
    protected Filter buildFilter() {
        Filter filter = super.buildFilter();

        // The free and paid feeds chart estimated downloads and the grossing feed charts estimated
        // revenue. Any other feed keeps the parent's metric. A null feed throws
        // NullPointerException on the String switch.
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
