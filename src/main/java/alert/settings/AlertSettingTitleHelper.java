/*
 * Supplies the header of an alert's detail screen, either from a product passed to the constructor
 * or by fetching the watched app's details. When a product is given, the constructor writes its id
 * and market into the alert's subscription at once. load then reports the known product straight
 * away, or fetches details and reports them on the main thread, replacing the product field. The
 * getters read that field and fall back to the alert's name and first market while it is null, so
 * they give usable values before and after a failed load.
 */
package alert.settings;

import android.content.Context;

import com.lorsatia.app.application.alert.model.alerts.AlertSetting;
import com.lorsatia.app.application.storestates.details.api.RxProductDetailsService;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.details.model.ProductDetailsResponse;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.LogHelper;

import java.util.List;

import alertsettings.ProductLoader;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;

/*
 * The app an alert watches, for the alert's title and header. Given a product (a new alert), it
 * subscribes the alert to that app; without one (a saved alert), it loads the app's details from
 * the app id and market the alert holds.
 */
public class AlertSettingTitleHelper implements ProductLoader {
    private Product product;
    private AlertSetting alertSetting;
    private Context context;

    public AlertSettingTitleHelper(Product product, AlertSetting alertSetting, Context context) {
        this.product = product;
        this.alertSetting = alertSetting;
        this.context = context;
        if (product != null) {
            subscribeToProduct();
        }
    }

    private void subscribeToProduct() {
        alertSetting.subscriptionObj.objectType = "app";
        try {
            // A product id that is not a number is logged and leaves the subscription's earlier id
            // in place; the market is still set below.
            alertSetting.subscriptionObj.id = Long.parseLong(product.productId);
        } catch (NumberFormatException e) {
            LogHelper.logError(e);
        }
        alertSetting.setSelectedMarketCode(product.market);
    }

    private String getAlertMarket() {
        List<String> markets = alertSetting.subscriptionObj.conditions.markets;
        // Only the first market is used. A null or empty list gives null, which makes load report
        // at once without fetching.
        return markets == null || markets.isEmpty() ? null : markets.get(0);
    }

    private Product toProduct(ProductDetails details) {
        Product loaded = new Product();
        loaded.productId = details.productId;
        loaded.productName = details.productName;
        loaded.icon = details.icon;
        // Details without a market keep the alert's first market, so getMarketIcon still has a
        // code to show.
        loaded.market = details.market != null ? details.market : getAlertMarket();
        loaded.publisherId = details.publisherId;
        loaded.publisherName = details.publisherName;
        loaded.uniformCompany = details.uniformCompany;
        loaded.hasIap = details.hasIap;
        loaded.price = details.price;
        return loaded;
    }

    private void onDetailsLoaded(ProductDetailsResponse response, OnProductLoadedListener listener) {
        // A response without details keeps the current product, which was null when the fetch
        // began, so the listener then receives null.
        if (response.getProductDetails() != null) {
            product = toProduct(response.getProductDetails());
        }
        listener.onProductLoaded(product);
    }

    /**
     * A failed load still reports, with no product, so the screen shows the alert's own name.
     */
    private void onDetailsLoadFailed(Throwable error, OnProductLoadedListener listener) {
        LogHelper.logError(error);
        listener.onProductLoaded(product);
    }

    @Override
    public void load(OnProductLoadedListener listener) {
        String market = getAlertMarket();
        // No request is made when a product is already known, the alert watches an app group, or
        // no market is stored. In those cases the listener is called at once on the caller's
        // thread.
        if (product != null || isAppGroup() || market == null) {
            listener.onProductLoaded(product);
            return;
        }

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the listener may update views directly.
        ServiceFactory.createPrimaryService(RxProductDetailsService.class)
                .getProductDetails(market, String.valueOf(alertSetting.subscriptionObj.id))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(response -> onDetailsLoaded(response, listener),
                        error -> onDetailsLoadFailed(error, listener));
    }

    @Override
    public boolean isAppGroup() {
        return alertSetting.isAppGroupAlert();
    }

    @Override
    public String getIconUrl() {
        return product != null ? product.icon : null;
    }

    /**
     * The app's name once known, else the alert's name.
     */
    @Override
    public String getTitle() {
        // A product whose name is null still falls back to the alert's name.
        return product != null && product.productName != null ? product.productName : alertSetting.name;
    }

    @Override
    public String getLine1Info() {
        if (product == null) {
            return null;
        }
        // uniformCompany is preferred when set; otherwise publisherName is used, which may itself
        // be null.
        return product.uniformCompany != null ? product.uniformCompany : product.publisherName;
    }

    @Override
    public String getMarketIcon() {
        // Same fallback as toProduct: the product's market first, else the alert's first market.
        return product != null && product.market != null ? product.market : getAlertMarket();
    }
}
