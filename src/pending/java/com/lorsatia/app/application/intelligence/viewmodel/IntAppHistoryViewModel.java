/*
 * Supplies the per-product parts of the paired history loader: two history requests for one
 * product, one for downloads and one for revenue, plus the header's title, subtitle, icon and
 * filter text. The constructor stores the product and filter source, then builds the filter, which
 * also sets the start and end dates that both requests send.
 */
package com.lorsatia.app.application.intelligence.viewmodel;

import android.content.Context;

import com.lorsatia.app.application.intelligence.api.IntelligenceService;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntAppHistoryResponse;
import com.lorsatia.app.framework.filter.FilterDefaults;
import com.lorsatia.app.framework.filter.model.FilterFormatter;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.view.HeaderInfoLayout;

import rx.Observable;

/**
 * History for one product, built from a download request and a revenue request.
 */
public class IntAppHistoryViewModel extends IntHistoryViewModel<IntAppHistoryResponse> {
    private Product product;

    public IntAppHistoryViewModel(
        Context context,
        ContractList contractList,
        Product p,
        FilterDefaults.FilterType source) {
        super(context, contractList);

        product = p;
        // filterSource must be set before buildFilter runs, because buildFilter builds and saves
        // the filter under that source.
        filterSource = source;
        // buildFilter returns null when the contract list is null, and loadData then makes no
        // request.
        filter = buildFilter();
    }

    @Override
    protected Observable<IntAppHistoryResponse> createDownloadRequest(IntelligenceService service) {
        // Both requests send the same market, product, country, device, granularity and dates, and
        // differ only in the metric string.
        return service.getAppHistory(
            product.market,
            product.productId,
            filter.getSingleCountry(),
            "downloads",
            getDevice(),
            getGranularity(),
            startDate,
            endDate
        );
    }

    @Override
    protected Observable<IntAppHistoryResponse> createRevenueRequest(IntelligenceService service) {
        return service.getAppHistory(
            product.market,
            product.productId,
            filter.getSingleCountry(),
            "revenue",
            getDevice(),
            getGranularity(),
            startDate,
            endDate
        );
    }

    @Override
    String getDevice() {
        // For example, "ios" comes back from the base as "all" and passes through here, while
        // "android_phone" becomes "android". A null device also passes through unchanged.
        String device = super.getDevice();

        // Android tablet and phone both query as "android". The base class has already turned
        // "ios" into "all".
        if ("android_tablet".equals(device) || "android_phone".equals(device)) {
            return "android";
        }
        return device;
    }

    @Override
    public String getTitle() {
        return product.productName;
    }

    @Override
    public String getSubtitle() {
        return product.uniformCompany;
    }

    @Override
    public String getFilterText() {
        return new FilterFormatter(context).getAppHistoryFilterString(filter);
    }

    /**
     * The combined view model sends this as the market extra when the metric is a store metric.
     */
    public String getMarket() {
        return product.market;
    }

    @Override
    protected void applyHeaderIcon(HeaderInfoLayout infoLayout) {
        infoLayout.setHeaderIcon(product.icon);
    }
}
