/*
 * Supplies the app-specific parts of the history loader for one product: two getAppHistory
 * requests that differ only in the "downloads" or "revenue" metric argument, plus header title,
 * company line and icon taken from the product. The constructor stores the product and the given
 * filter key before calling buildFilter, so the filter, startDate and endDate come from that key's
 * saved preferences instead of the base class default key.
 */
package app.intelligence.topcharts;

import android.content.Context;

import app.analytics.FilterPreferences;

import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntAppHistoryResponse;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.view.HeaderInfoLayout;

import rx.Observable;

public class IntAppHistoryLoader extends IntHistoryLoader<IntAppHistoryResponse> {
    private Product product;

    public IntAppHistoryLoader(Context context, ContractList contractList, Product product, FilterPreferences.FilterKey filterKey) {
        super(context, contractList);
        this.product = product;
        this.storeType = filterKey;
        // buildFilter reads storeType and the contract list, so it has to run after both are
        // assigned; with a null contract list it returns null and filter stays null.
        this.filter = buildFilter();
    }

    @Override
    protected Observable<IntAppHistoryResponse> createDownloadsRequest(IntelligenceService service) {
        // The request uses the country from filter.getSingleCountry() together with the startDate
        // and endDate that buildFilter computed.
        return service.getAppHistory(product.market, product.productId, filter.getSingleCountry(), "downloads", getDevice(), getGranularity(), startDate, endDate);
    }

    @Override
    protected Observable<IntAppHistoryResponse> createRevenueRequest(IntelligenceService service) {
        return service.getAppHistory(product.market, product.productId, filter.getSingleCountry(), "revenue", getDevice(), getGranularity(), startDate, endDate);
    }

    public String getMarket() {
        return product.market;
    }

    @Override
    public String getProductName() {
        return product.productName;
    }

    @Override
    public String getCompanyName() {
        return product.uniformCompany;
    }

    @Override
    protected void bindHeaderIcon(HeaderInfoLayout headerInfoLayout) {
        headerInfoLayout.setHeaderIcon(product.icon);
    }

    @Override
    public String getFilterSummary() {
        return new FilterFormatter(context).getAppHistoryFilterString(filter);
    }

    @Override
    String getDevice() {
        String device = super.getDevice();
        // Both Android device kinds collapse into one request value, e.g. "android_phone" becomes
        // "android"; the base method has already turned "ios" into "all".
        return "android_tablet".equals(device) || "android_phone".equals(device) ? "android" : device;
    }
}
