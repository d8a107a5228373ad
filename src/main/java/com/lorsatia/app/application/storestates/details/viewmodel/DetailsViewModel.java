/*
 * Loads one product's details for the market and product id set by setMarketAndProduct, which must
 * be called before loadData. The details are stored as they arrive, and listeners are notified
 * with them only once the stream completes. Only one request runs at a time, because loadData
 * cancels the previous one.
 */
package com.lorsatia.app.application.storestates.details.viewmodel;

import com.lorsatia.app.application.storestates.details.api.RxProductDetailsService;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import rx.Subscription;

public class DetailsViewModel extends BaseViewModel<ProductDetails, ViewModelListener<ProductDetails>> {

    private ProductDetails productDetails;
    private String market;
    private String productId;
    /**
     * The request in flight, or null; both handlers clear it, so cancelRequest only unsubscribes a
     * live request.
     */
    private Subscription subscription = null;

    private void onDetailsLoaded() {
        subscription = null;
        notifyDataChanged(productDetails);

    }

    /**
     * Failures are reported as notifyLoadFailed(0,0), and the previously loaded details are
     * kept.
     */
    private void onDetailsError(Throwable throwable) {
        subscription = null;
        notifyLoadFailed(0,0);
    }

    public void setMarketAndProduct(String market, String productId) {
        this.market = market;
        this.productId = productId;
    }

    public void cancelRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void loadData() {
        // Cancelling first keeps an earlier, slower response from replacing newer details.
        cancelRequest();

        subscription = ServiceFactory.createPrimaryService(RxProductDetailsService.class)
                .getProductDetails(market, productId)
                .subscribeOn(SchedulerProvider.getIoScheduler()).observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(productDetailsResponse -> productDetails = productDetailsResponse.getProductDetails(),
                        throwable -> onDetailsError(throwable),
                        () -> onDetailsLoaded());
    }
}
