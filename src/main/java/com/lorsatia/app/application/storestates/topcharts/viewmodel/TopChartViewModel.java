/*
 * Loads a top-chart ranking for the current Filter: loadData cancels the previous request, builds
 * query parameters from the filter and calls the ranking service on the IO scheduler, delivering
 * the container or a failure to listeners on the main thread. setFilter must be called before
 * loadData, since the filter's fields are read directly.
 */
package com.lorsatia.app.application.storestates.topcharts.viewmodel;

import com.lorsatia.app.application.storestates.topcharts.api.TopChartProductService;
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProductsContainer;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class TopChartViewModel extends BaseViewModel<TopChartProductsContainer, ViewModelListener<TopChartProductsContainer>>
{
    private Filter filter;
    private TopChartProductsContainer products;
    private Subscription fetchSubscription;

    public void setFilter(Filter filter)
    {
        this.filter = filter;
    }

    @Override
    protected void loadData()
    {
        unsubscribeSafely(fetchSubscription);
        TopChartProductService service = ServiceFactory.createPrimaryService(TopChartProductService.class);
        // Throws IllegalArgumentException before any request is made if the filter's country or
        // category is null.
        Map<String, String> filterParams = buildQueryParams(filter.getSingleCountry(), filter.category, filter.feed, filter.startDate, filter.device);

        fetchSubscription = service.getTopChartProducts(filter.market, filterParams)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(data -> {
                    // The last result is kept in products as well as passed to listeners.
                    products = data;
                    notifyDataChanged(products);
                }, error -> {
                    notifyLoadFailed(0, 0);
                });
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
        // Cancels an in-flight request so its callback cannot notify after the model is cleared.
        unsubscribeSafely(fetchSubscription);
    }

    /**
     * Country and category are required; feed, date and device are added only when non-null, and
     * ranks is always "300". For example, a filter with only a feed set produces countries,
     * categories, feeds and ranks.
     */
    private Map<String, String> buildQueryParams(String country, String category, String feed, String date, String device) {
        if (country == null) {
            throw new IllegalArgumentException("Country and category are necessary parameters");
        }
        if (category == null) {
            throw new IllegalArgumentException("Country and category are necessary parameters");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("countries", country);
        map.put("categories", category);
        if (feed != null) {
            map.put("feeds", feed);
        }
        if (date != null) {
            map.put("date", date);
        }
        if (device != null) {
            map.put("device", device);
        }
        map.put("ranks", String.valueOf(300));
        return map;
    }

}
