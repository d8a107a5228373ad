/*
 * Loads the ratings of one product and passes them to listeners. loadData asks the ratings
 * endpoint on the IO scheduler and handles the reply on the main thread, where it is stored in
 * data and listeners are told. getRatingData then picks the all-versions or current-version
 * figures, according to the scope set beforehand.
 */
package com.lorsatia.app.application.storestates.ratings.viewmodel;

import com.lorsatia.app.application.storestates.ratings.api.RxRatingService;
import com.lorsatia.app.application.storestates.ratings.model.RatingData;
import com.lorsatia.app.application.storestates.ratings.model.RatingResponse;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import rx.Subscription;

public class RatingsViewModel extends BaseViewModel<RatingResponse, ViewModelListener<RatingResponse>> {

    private String scope;
    /**
     * Holds the request in flight; success or failure sets it back to null, so cancelLoad then has
     * nothing to stop.
     */
    private Subscription subscription = null;

    private Product product;

    public RatingsViewModel(Product product) {
        this.product = product;
    }

    @Override
    protected void loadData() {
        // Cancelling first keeps at most one request alive, so a late reply from an older call
        // cannot overwrite data.
        cancelLoad();
        subscription = ServiceFactory.createPrimaryService(RxRatingService.class)
                .getRatings(product.market, product.productId).subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(ratingResponse -> {
                    data = ratingResponse;
                    onRatingsLoaded();
                }, throwable -> onRatingsFailed());
    }

    private void onRatingsFailed() {
        subscription = null;
        notifyIndexChanged(0);
    }

    private void onRatingsLoaded() {
        subscription = null;
        notifyDataChanged(data);
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Before data arrives, or when scope is neither "all" nor "current", a new empty RatingData is
     * returned; scope must be set once data exists, since switching on a null string throws.
     */
    public RatingData getRatingData() {
        if (data != null) {
            switch (scope) {
                case "all":
                    return data.getGlobalRatingForAllVersions();
                case "current":
                    return data.getGlobalRatingForCurrentVersion();
            }
        }

        return new RatingData();
    }

    public void cancelLoad() {
        unsubscribeSafely(subscription);
        subscription = null;
    }
}
