/*
 * Loads one product's details for a market and app id and passes them to the registered views.
 * setRequestParams must come first, since fetchData reads both fields when it builds the request.
 * The response is stored when it arrives and only published on completion, so views receive the
 * stored details once the stream finishes; an error instead reports a loading state of zero and
 * zero.
 */
package app.presenter;

import app.api2.ProductDetailsApi;
import app.charts.BaseView;
import app.charts.ObservableLoader;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.details.model.ProductDetailsResponse;

import rx.Subscription;

public class ProductDetailsPresenter extends ObservableLoader<ProductDetails,
        BaseView<ProductDetails>> {
    private ProductDetails productDetails;
    private String market;
    private String appId;
    private Subscription subscription = null;

    private void onDetailsError(Throwable e) {
        // Clearing the field when the stream ends means cancelRequest finds no subscription left
        // to unsubscribe.
        subscription = null;
        notifyLoadingState(0, 0);
    }

    private void onDetailsLoaded() {
        subscription = null;
        notifyLoadedData(productDetails);
    }

    private void storeDetails(ProductDetailsResponse response) {
        productDetails = response.getProductDetails();
    }

    public void setRequestParams(String appId, String market) {
        this.appId = appId;
        this.market = market;
    }

    @Override
    protected void fetchData() {
        // Cancelling first keeps at most one request in flight, so an older response cannot
        // overwrite the details of a newer one.
        cancelRequest();
        subscription = ServiceFactory
                .createPrimaryService(ProductDetailsApi.class)
                .getProductDetails(market, appId)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe((response) -> this.storeDetails(response),
                        (e) -> this.onDetailsError(e),
                        () -> this.onDetailsLoaded()
                );
    }

    public void cancelRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
