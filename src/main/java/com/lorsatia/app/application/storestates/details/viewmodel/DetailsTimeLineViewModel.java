/*
 * Loads a product's timeline events ten per page into one growing list for the detail screen.
 * loadFilters reads the event types and date range from FilterPreferences; loadData and
 * loadNextPage send whatever it last stored, so it should run first. NextPrevPaginationState
 * merges each successful page into the list and also answers canLoadMore. The description helpers
 * turn the same filter values into display text.
 */
package com.lorsatia.app.application.storestates.details.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.api.RxTimeLineService;
import com.lorsatia.app.application.storestates.details.model.TimeLineEvent;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.NextPrevPaginationState;
import com.lorsatia.app.framework.viewmodel.DefaultListenerViewModel;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import app.analytics.FilterPreferences;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

public class DetailsTimeLineViewModel extends DefaultListenerViewModel<List<TimeLineEvent>> {
    /**
     * Index of the last page that loaded successfully; it changes only on success, so after a
     * failed loadNextPage the same page is requested again.
     */
    private int currentPage;
    private NextPrevPaginationState timelinePager;

    private Product product;

    // request parameters
    private String eventFilters;
    private String startDate;
    private String endDate;
    private int dateType;

    public DetailsTimeLineViewModel(Product product) {
        this.product = product;
        timelinePager = new NextPrevPaginationState();
        // The base class's data field holds the event list; requestPage casts it back to
        // List<TimeLineEvent>.
        this.data = new ArrayList<>();
    }

    @Override
    protected void loadData() {
        // Restarts from page zero, the first page index sent to the server.
        requestPage(0);

    }

    public void loadFilters() {
        eventFilters = stripTimelinePrefix(FilterPreferences.getTimelineEventTypes());
        dateType = FilterPreferences.getTimelineDateType();

        // an explicit date range is only used for the custom date type
        if (dateType == -1) {
            startDate = FilterPreferences.getTimelineStartDate();
            endDate = FilterPreferences.getTimelineEndDate();
        } else {
            // Null dates are left out of the request, since Retrofit skips null query values.
            startDate = null;
            endDate = null;
        }
    }

    public String getEventFilters() {
        return eventFilters;
    }

    /**
     * Gives the filter title, then the localized comma, then the date text built from dateType and
     * the stored range.
     */
    public String getDescription(Context context) {
        String timeValue = AppNavigator.formatFilterDate(context, dateType, null, startDate, endDate, 0);

        String filterTitle = getFilterTitle(context);

        return filterTitle + context.getString(R.string.comma) + timeValue;
    }

    /**
     * No filter gives the all-updates text, one gives its label, and several give a count; for
     * example, two types yield the title for 2.
     */
    public String getFilterTitle(Context context) {
        if (TextUtils.isEmpty(eventFilters)) {
            return context.getString(R.string.all_updates);
        }

        String[] events = TextUtils.split(eventFilters, ",");
        if (events.length == 1) {
            return getFilterLabel(context, events[0]);
        } else {
            return context.getString(R.string.number_update_filter_title, events.length);
        }
    }

    /**
     * Maps the seven known event types to labels; any other value throws
     * InvalidParameterException, which then propagates out of getFilterTitle and getDescription.
     */
    private String getFilterLabel(Context context, String filter) {
        int resId;

        switch (filter) {
            case "version_change":
                resId = R.string.filter_timeline_version_update;
                break;
            case "price_change":
                resId = R.string.filter_timeline_price_update;
                break;
            case "company_change":
                resId = R.string.filter_timeline_publisher_update;
                break;
            case "icon_change":
                resId = R.string.filter_timeline_icon_update;
                break;
            case "screenshot_change":
                resId = R.string.filter_timeline_screenshot_update;
                break;
            case "name_change":
                resId = R.string.filter_timeline_name_update;
                break;
            case "description_change":
                resId = R.string.filter_timeline_desc_update;
                break;
            default:
                throw new InvalidParameterException();
        }

        return context.getString(resId);

    }

    /**
     * Drops the first len characters of each comma-separated entry without checking what they are,
     * so "timeline_price_change,timeline_icon_change" becomes "price_change,icon_change". Null or
     * empty input gives null, and an entry shorter than len throws.
     */
    private String stripTimelinePrefix(String input) {
        if (TextUtils.isEmpty(input)) return null;

        String[] filters = TextUtils.split(input, ",");
        List<String> stripFilters = new ArrayList<>();
        int len = "timeline_".length();
        for (String f : filters) {
            stripFilters.add(f.substring(len));
        }

        return TextUtils.join(",", stripFilters);
    }

    public boolean canLoadMore() {
        return timelinePager.hasNext();
    }

    public void loadNextPage() {
        requestPage(currentPage + 1);
    }

    /**
     * Requests ten events for the page. On success the pager merges the response into data,
     * currentPage advances, and listeners receive the whole list. An error is reported as
     * notifyIndexChanged(0) and leaves the list and page untouched. The subscription is not
     * stored.
     */
    private void requestPage(final int page) {
        ServiceFactory.createPrimaryService(RxTimeLineService.class)
                .getTimeLine(product.market,product.productId,startDate,endDate,eventFilters,page,10 )
                .subscribeOn(SchedulerProvider.getIoScheduler()).observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(timeLineResponse -> {
                    timelinePager.appendPage(timeLineResponse, (List<TimeLineEvent>) data,timeLineResponse.events);
                    currentPage = page;
                    notifyDataChanged((List<TimeLineEvent>)data);
                }, throwable -> notifyIndexChanged(0));
    }

    public Bundle getPreferenceBundle() {
        Bundle bundle = new Bundle();
        int resId = R.xml.detail_timeline_preference;

        bundle.putInt("com.lorsatia.app.PREFERENCE_RES", resId);

        return bundle;
    }

    public int getDateType() {
        return dateType;
    }
}
