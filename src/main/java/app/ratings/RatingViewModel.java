/*
 * Loads a product's ratings through RatingsApi, running the request on the I/O scheduler and
 * delivering on the main thread scheduler. A response is stored in data and passed to listeners;
 * an error is reported as loading state 0. The subscription field holds the request in flight, so
 * a new fetch or cancelRequest unsubscribes it first.
 */
package app.ratings;

import app.charts.BaseView;
import app.charts.ObservableLoader;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import app.ratings.api.RatingsApi;

import com.lorsatia.app.application.storestates.ratings.model.RatingData;
import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;
import com.lorsatia.app.framework.model.Product;

import rx.Subscription;

/**
 * Loads the ratings of a product and notifies the registered listeners
 */
public class RatingViewModel extends ObservableLoader<RatingResponse, BaseView<RatingResponse>> {
    private Product product;
    private Subscription subscription = null;
    private String versionScope;

    public RatingViewModel(Product product) {
        this.product = product;
    }

    private void onResponse(RatingResponse response) {
        this.data = response;
        notifyLoaded();
    }

    private void onError(Throwable t) {
        notifyError();
    }

    private void notifyError() {
        // Cleared because the request has finished, leaving nothing for cancelRequest to dispose.
        subscription = null;
        notifyLoading(0);
    }

    private void notifyLoaded() {
        subscription = null;
        notifyLoadedData(data);
    }

    public RatingData getRatingData() {
        RatingData ratingData = new RatingData();
        if (data != null) {
            // With data present, versionScope must be set first, as a switch on a null String
            // throws; values other than "all" or "current" return an empty RatingData.
            switch(versionScope) {
                case("all"):
                    ratingData = data.getGlobalRatingForAllVersions();
                    break;
                case("current"):
                    ratingData = data.getGlobalRatingForCurrentVersion();
                    break;
            }
        }
        return ratingData;
    }

    public void setVersionScope(String versionScope) {
        this.versionScope = versionScope;
    }

    @Override
    protected void fetchData() {
        // Disposes any earlier request so only the latest response reaches onResponse.
        cancelRequest();
        RatingsApi ratingsApi = ServiceFactory.createPrimaryService(RatingsApi.class);

        final RatingViewModel viewModel = this;

        subscription = ratingsApi.fetchRatings(product.market, product.productId)
            .subscribeOn(SchedulerProvider.getIoScheduler())
            .observeOn(SchedulerProvider.getMainThreadScheduler())
            .subscribe(viewModel::onResponse, viewModel::onError);
    }

    public void cancelRequest() {
        dispose(subscription);
        subscription = null;
    }

}
