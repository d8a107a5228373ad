/*
 * Loads a product's timeline of update events page by page, filtered by event types and a date
 * range read from stored filter preferences. loadFilterState should run before fetchData, which
 * starts at page 0; loadNextPage then asks for the page after the last one loaded. Each page of
 * ten events is appended to the shared data list through NextPrevPaginationState, which also
 * answers hasMoreData. The presenter also builds the filter title, subtitle and settings bundle
 * for the filter screen.
 */
package app.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.FilterPreferences;
import app.api2.TimelineApi;
import app.charts.TypedLoader;
import app.filter.prefs.FilterPreferenceBuilder;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.TimeLineEvent;
import com.lorsatia.app.application.storestates.details.model.TimeLineResponse;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.NextPrevPaginationState;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class TimelinePresenter extends TypedLoader<List<TimeLineEvent>> {
    private NextPrevPaginationState loader;
    private String updateTypes;
    private int dateType;
    private String startDate;
    private String endDate;
    private int currentPage;
    private Product product;

    public TimelinePresenter(Product product) {
        this.product = product;
        this.loader = new NextPrevPaginationState();
        // Starting with an empty list gives appendPage a list to add the first page to.
        this.data = new ArrayList<TimeLineEvent>();
    }

    /**
     * Maps an event type to its label; an unrecognised type throws InvalidParameterException,
     * which getFilterTitle passes on.
     */
    private String getUpdateTypeLabel(Context context, String type) {
        int titleId;
        switch (type) {
            case "name_change":
                titleId = R.string.filter_timeline_name_update;
                break;
            case "version_change":
                titleId = R.string.filter_timeline_version_update;
                break;
            case "icon_change":
                titleId = R.string.filter_timeline_icon_update;
                break;
            case "description_change":
                titleId = R.string.filter_timeline_desc_update;
                break;
            case "screenshot_change":
                titleId = R.string.filter_timeline_screenshot_update;
                break;
            case "price_change":
                titleId = R.string.filter_timeline_price_update;
                break;
            case "company_change":
                titleId = R.string.filter_timeline_publisher_update;
                break;
            default:
                throw new InvalidParameterException();
        }
        return context.getString(titleId);
    }

    /**
     * currentPage advances only after a page arrives, so after a failed request loadNextPage asks
     * for the same page again.
     */
    private void onTimelineLoaded(int page, TimeLineResponse response) {
        loader.appendPage(response, data, response.events);
        currentPage = page;
        notifyLoadedData(data);
    }

    /**
     * Failures report loading state 0 and leave already loaded events in place.
     */
    private void onTimelineError(Throwable e) {
        notifyLoading(0);
    }

    private void loadPage(int page) {
        TimelineApi api = ServiceFactory.createPrimaryService(TimelineApi.class);
        final TimelinePresenter presenter = this;
        // Page size is fixed at ten; null dates or a null type list are passed through unchanged.
        api.getEvents(product.market, product.productId,
                startDate, endDate, updateTypes, page, 10)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe((response) -> presenter.onTimelineLoaded(page, response), (e) -> presenter
                        .onTimelineError(e));
    }

    /**
     * Turns the stored comma-separated list into request form: empty or null input gives null,
     * otherwise each entry loses its first nine characters and the rest are joined with commas
     * again. An entry shorter than nine characters makes substring throw.
     */
    private String splitUpdateTypes(String updateTypes) {
        if (TextUtils.isEmpty(updateTypes)) {
            return null;
        }
        String[] items = TextUtils.split(updateTypes, ",");
        List<String> splitItems = new ArrayList<String>();
        for (String item : items) {
            // drop the nine-character prefix of each stored entry
            splitItems.add(item.substring(9));
        }
        return TextUtils.join(",", splitItems);
    }

    /**
     * Works on the already split types: none gives the all updates string, one gives its label,
     * and several give a count, so three types format the count string with 3.
     */
    public String getFilterTitle(Context context) {
        if (TextUtils.isEmpty(updateTypes)) {
            return context.getString(R.string.all_updates);
        }
        String[] types = TextUtils.split(updateTypes, ",");
        if (types.length == 1) {
            return getUpdateTypeLabel(context, types[0]);
        }
        return context.getString(R.string.number_update_filter_title, types.length);
    }

    /**
     * Preferences are stored under the timeline_ prefix, and the screen uses the timeline
     * preference XML plus the timeline date option arrays.
     */
    public Bundle buildFilterBundle(Context context) {
        return new FilterPreferenceBuilder(context, "timeline_")
                .addPreferenceResource(R.xml.timeline_preference)
                .addDatePickerResources(R.array.filter_timeline_date_item_id_array, R.array
                        .filter_timeline_date_item_title_array).toBundle();
    }

    /**
     * Joins the title, the comma string and the formatted period; unless dateType is -1 the start
     * and end dates passed in are null.
     */
    public String getFilterSubtitle(Context context) {
        String filterPeriod = AppNavigator.formatFilterDate(context, dateType, null,
                startDate, endDate, 0);
        return getFilterTitle(context) + context.getString(R.string.comma) + filterPeriod;
    }

    public void loadNextPage() {
        loadPage(currentPage + 1);
    }

    /**
     * Only dateType -1 reads explicit start and end dates; any other value clears them so earlier
     * dates do not carry into the next request.
     */
    public void loadFilterState() {
        updateTypes = splitUpdateTypes(FilterPreferences.getTimelineEventTypes());
        dateType = FilterPreferences.getTimelineDateType();
        if (dateType == -1) {
            startDate = FilterPreferences.getTimelineStartDate();
            endDate = FilterPreferences.getTimelineEndDate();
        } else {
            startDate = null;
            endDate = null;
        }
    }

    public boolean hasMoreData() {
        return loader.hasNext();
    }

    @Override
    protected void fetchData() {
        loadPage(0);
    }

    public int getDateType() {
        return dateType;
    }

    public String getUpdateTypes() {
        return updateTypes;
    }
}
