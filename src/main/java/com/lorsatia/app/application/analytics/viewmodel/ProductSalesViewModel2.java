/*
 * Loads one product's sales and its in-app purchase list in parallel, and feeds the sales into a
 * carousel chart model and a line-chart formatter. initialize creates the chart, formatter and
 * filter, then setProduct and setQuery fix what fetchData asks the data source for. When sales
 * arrive, onDataLoaded picks a granularity from the range length, stores it in the filter,
 * rebuilds the carousel and redraws the line chart for the carousel's selected metric. IAP data
 * arrives separately and is pushed to each listener through showIapData.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.charts.BaseView;
import app.charts.CarouselChartModel;
import app.charts.LineChartDataProvider;
import app.network.SchedulerProvider;
import app.text.spannable.SpannableFormatter;
import app.text.spannable.SpannableFormatterFactory;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.BaseSalesDataPoint;
import com.lorsatia.app.application.analytics.model.IapData;
import com.lorsatia.app.application.analytics.model.IapSalesDataPoint;
import com.lorsatia.app.application.analytics.model.RemoteProductSalesDataModel;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.application.analytics.model.SalesDataSource;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import rx.functions.Actions;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class ProductSalesViewModel2 extends SalesViewModel<ProductSalesViewModel2.ChartView> {
    public interface ChartView extends BaseView<SalesData> {
        void showIapData(IapData iapData);
    }

    @Nullable
    private Product product;
    @Nullable
    private Subscription salesSubscription;
    @Nullable
    private Subscription iapSubscription;
    private IapData iapData;
    @Nullable
    private SalesDataSource dataSource = new RemoteProductSalesDataModel();
    @Nullable
    private Filter filter;
    /**
     * Maps metric names to sales data types. toSalesDataType falls back to downloads for any name
     * not listed here.
     */
    public static final Map<String, BaseSalesDataPoint.SalesDataType> metricTypes = new HashMap<>();

    static {
        metricTypes.put("downloads", BaseSalesDataPoint.SalesDataType.SALES_DATA_DOWNLOAD);
        metricTypes.put("revenue", BaseSalesDataPoint.SalesDataType.SALES_DATA_REVENUE);
        metricTypes.put("updates", BaseSalesDataPoint.SalesDataType.SALES_DATA_UPDATE);
    }

    /**
     * chart is marked NonNull but assigned only in initialize, so getChart and setSelectedTime
     * also depend on initialize having run.
     */
    @NonNull
    private CarouselChartModel<Double> chart;
    @NonNull
    private LineChartDataProvider metricFormatter;

    /**
     * Runs at the start of each fetch, so getIapSalesList and getIapItemsBySku return empty
     * collections until new data arrives.
     */
    private void resetData() {
        rangeSalesData = null;
        salesData = null;
        iapData = null;
    }

    @Nullable
    private LocalDate getRangeStartDate() {
        if (rangeStartDate == null) {
            return null;
        }
        LocalDate startDate = LocalDate.parse(rangeStartDate);
        // With monthly granularity (2), the start snaps to the first of its month, so a range
        // starting on day 17 begins on day 1.
        if (filter.granularity == 2) {
            startDate = startDate.withDayOfMonth(1);
        }
        return startDate;
    }

    @Nullable
    private BaseSalesDataPoint.SalesDataType toSalesDataType(String metric) {
        // An unknown or null metric falls back to downloads. HashMap accepts null keys, so
        // containsKey(null) simply returns false.
        return metricTypes.containsKey(metric) ? metricTypes.get(metric) : BaseSalesDataPoint.SalesDataType.SALES_DATA_DOWNLOAD;
    }

    @NonNull
    private static String getMetricTitle(Context context, String metric) {
        switch (metric) {
            case "downloads":
                return context.getString(R.string.downloads);
            case "revenue":
                return context.getString(R.string.revenue);
            case "updates":
                return context.getString(R.string.updates);
            default:
                return "";
        }
    }

    private void onIapDataLoaded(IapData iapData) {
        this.iapData = iapData;
        for (ChartView listener : listeners) {
            listener.showIapData(iapData);
        }
    }

    @Override
    protected void onError(Throwable throwable) {
        super.onError(throwable);
        // The finished subscription is dropped after the base class has handled the error.
        salesSubscription = null;
    }

    @Override
    protected void onDataLoaded(SalesData salesData) {
        super.onDataLoaded(salesData);

        // Ranges longer than 90 days are shown monthly
        int granularity = rangeSalesData.getDays().size() > 90 ? 2 : 0;
        // A range of 91 days sets granularity 2, while one of exactly 90 days keeps 0.
        // getRangeStartDate reads this value from the same filter.
        filter.granularity = granularity;

        salesSubscription = null;
        chart.setModel(displayedSalesData.createCarouselModel(), CarouselChartModel.ValueType.TOTAL_VALUE_TYPE);

        // The line chart is redrawn for whichever metric the rebuilt carousel has selected.
        updateChart(chart.getSelectedKey());
    }

    public void disposeSubscriptions() {
        dispose(salesSubscription);
        dispose(iapSubscription);
    }

    @NonNull
    public List<IapSalesDataPoint> getIapSalesList() {
        // salesData is null before the first load and after resetData.
        if (salesData == null) {
            return new ArrayList<>();
        }
        return salesData.iapSalesList;
    }

    @NonNull
    public CarouselChartModel<Double> getChart() {
        return chart;
    }

    public float getMinValue(@NonNull String metric) {
        // Returns 0 when there are no sales points instead of asking the data for a minimum.
        return displayedSalesData.salesList.size() > 0 ? displayedSalesData.getMinValue(toSalesDataType(metric)) : 0;
    }

    @NonNull
    public Map<String, IapData.IapItem> getIapItemsBySku() {
        // Keyed by SKU, so if two items share a SKU, the later one in the list wins. The map stays
        // empty until IAP data has loaded.
        Map<String, IapData.IapItem> res = new HashMap<>();
        if (iapData != null) {
            for (IapData.IapItem iap : iapData.iaps) {
                res.put(iap.sku, iap);
            }
        }
        return res;
    }

    @NonNull
    public LineChartDataProvider getMetricFormatter() {
        return metricFormatter;
    }

    /**
     * Must run before any data arrives, since onDataLoaded uses chart and filter. Carousel
     * index 1 gets the preferred currency symbol as a prefix, and the other indexes use the
     * default formatter.
     */
    public void initialize(@NonNull final Context context, @NonNull Filter filter) {
        // Carousel titles come from getMetricTitle, using the context captured here.
        chart = new CarouselChartModel<Double>(metric -> getMetricTitle(context, metric)) {
            @NonNull
            @Override
            protected SpannableFormatter createValueFormatter(int index) {
                if (index == 1) {
                    return SpannableFormatterFactory.prefixed(PreferencesWrapper.getPreferences().getPreferredCurrencySymbol());
                }
                return super.createValueFormatter(index);
            }
        };
        metricFormatter = new MetricValueFormatter(context);
        metricFormatter.setFilter(filter);
        this.filter = filter;
    }

    public void updateChart(String metric) {
        LocalDate startDate = getRangeStartDate();
        // Without sales points, the formatter gets a null model but still receives the date
        // bounds. A null country is sent as ALL, and the start bound is midnight of
        // getRangeStartDate, or null when there is no range start.
        metricFormatter.updateData((displayedSalesData.salesList.size() > 0 ? displayedSalesData.createLineChartModel(
                toSalesDataType(metric),
                country == null ? "ALL" : country,
                startDate,
                LocalDate.parse(endDate))
                : null), startDate != null ? startDate.toLocalDateTime(LocalTime.MIDNIGHT) : null, LocalDateTime.parse(endDate));
    }

    public void setProduct(@Nullable Product product) {
        this.product = product;
    }

    public void setQuery(final SalesDataQuery query) {
        // Absent start or end dates in the query become null fields. applyDateType runs only after
        // all of them are copied.
        requestParam = query;
        previousStartDate = query.getStartDate().orNull();
        endDate = query.getEndDate().orNull();
        country = query.getCountry();
        applyDateType();
    }

    public void setSelectedTime(final LocalDateTime selectedTime) {
        chart.applyTimeFilter(selectedTime);
    }

    @Override
    protected void fetchData() {
        disposeSubscriptions();
        resetData();
        // product must be set before fetching. Its parent account id is sent as a string, and an
        // absent break-down is sent as null.
        salesSubscription = dataSource.loadProductSales(Integer.toString(product.parentAccountId), product.productId, previousStartDate, endDate, requestParam.getBreakDown().orNull(), country, currency)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onDataLoaded, this::onError);

        // IAP failures go to Actions.empty() and not onError, so only sales failures reach the base error
        // handling.
        iapSubscription = dataSource.loadProductIaps(Integer.toString(product.parentAccountId), product.productId)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onIapDataLoaded, Actions.empty());
    }
}
