/*
 * Backs the analytics dashboard for one account. It reads the saved list filter, repairs it, and
 * turns it into a sales query plus the country and date fields the base sales view model uses.
 * fetchData then starts two independent loads on the IO scheduler, and their results arrive on the
 * main thread. The account's sales go through the inherited onDataLoaded and onError path, while
 * the product list replaces the local list and notifies each listener. setDataSource must be
 * called before fetchData.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.analytics.FilterPreferences;
import app.charts.BaseView;
import app.network.SchedulerProvider;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.DashboardDataSource;
import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.functions.Actions;

public class DashboardViewModel extends SalesViewModel<DashboardViewModel.DashboardView> {
    @NonNull
    private Account account;
    @Nullable
    private Filter filter;
    @Nullable
    private Context context;
    @Nullable
    private Subscription salesSubscription;
    @Nullable
    private Subscription productSubscription;
    @Nullable
    private DashboardDataSource dataSource;

    private int granularity = 0;
    private List<Product> products = new ArrayList<>();
    private boolean dateRangeValid = false;

    public interface DashboardView extends BaseView<SalesData> {
        void onProductsChanged();
    }

    public DashboardViewModel(@NonNull Account account, @NonNull Context context) {
        this.account = account;
        this.context = context;
        // context and account must be assigned before this call, since normalizeFilter reads a
        // string array from the context's resources and the query needs the account's last sales
        // date.
        setupFilter();
    }

    /**
     * initProperty runs on the list before its products are taken, and listeners are told only
     * after the field is replaced, so a listener reading getAppsTitle sees the new count.
     */
    private void onProductListLoaded(ProductList productList) {
        productList.initProperty();
        this.products = productList.products;
        for (DashboardView dashboardView : listeners) {
            dashboardView.onProductsChanged();
        }
    }

    /**
     * Loads the filter saved under the AN_LIST key and writes it back only when normalization
     * changed it. The repaired filter feeds both the query and the inherited country and date
     * fields, and applyDateType runs last so that it sees all of them. Runs from the constructor
     * and again from refreshFilterIfChanged.
     */
    private void setupFilter() {
        filter = new Filter(FilterPreferences.FilterKey.AN_LIST);
        boolean changed = normalizeFilter();
        if (changed) {
            this.filter.save(FilterPreferences.FilterKey.AN_LIST);
        }

        requestParam = SalesDataQuery.newBuilder()
                .setDateType(filter.dateType)
                .setStartDate(filter.startDate)
                .setEndDate(filter.endDate)
                .setCountry(filter.getSingleCountry())
                .setLastSalesDate(account.getLastSalesDate())
                .build();


        country = filter.getSingleCountry();
        previousStartDate = filter.startDate;
        endDate = filter.endDate;
        dateRangeValid = AppNavigator.isMatchingKey(filter.dateType, 0, previousStartDate, endDate);
        applyDateType();
    }

    /**
     * Resets unsupported date types and a missing country, and forces the downloads metric.
     *
     * @return true if the filter has to be saved
     */
    private boolean normalizeFilter() {
        boolean changed = false;
        int dateType = filter.dateType;
        String[] ids = context.getResources().getStringArray(R.array.filter_date_item_id_array);
        // A stored date type missing from the resource id list is reset to 0, and its start and
        // end dates are cleared along with it.
        if (!FormatUtils.containsOrAll(dateType, ids, true)) {
            filter.dateType = 0;
            filter.startDate = null;
            filter.endDate = null;
            changed = true;
        }
        if (filter.getSingleCountry() == null) {
            filter.setCountry("all");
            changed = true;
        }
        // The metric is overwritten every time but does not set changed, so it reaches preferences
        // only when the date type or country also needed repair.
        filter.metric = "downloads";
        return changed;
    }

    @Override
    protected void publishSalesData(SalesData salesData) {
        // Cached so that formatDate and getDateRangeText can use the granularity after the data is
        // published.
        granularity = displayedSalesData.getGranularity();
        super.publishSalesData(salesData);
    }

    public void disposeSubscriptions() {
        dispose(salesSubscription);
        dispose(productSubscription);
    }

    @NonNull
    public Account getAccount() {
        return account;
    }

    @NonNull
    public String getDateRangeText() {
        return AppNavigator.formatFilterDate(context, filter.dateType, account.getLastSalesDate(), filter.startDate, filter.endDate, granularity);
    }

    public int getTitleColor() {
        String metric = getMetric();
        return ContextCompat.getColor(context, metric.equals("downloads") ? R.color.chart_data_color_dark_blue : R.color.chart_data_color_light_blue);
    }

    /**
     * Granularity 0 gives a full date with weekday and year. Granularity 2 gives month and year
     * only, because FORMAT_NO_MONTH_DAY drops the day. Any other value yields an empty string.
     */
    public String formatDate(long timestamp) {
        switch (granularity) {
            case 0:
                return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            case 2:
                return DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
            default:
                return "";
        }
    }

    public int getMarketIcon() {
        return Market.fromString(account.getMarket()).getIconResourceSquare();
    }

    public String getAccountName() {
        return account.getAccountName();
    }

    @NonNull
    public String getCountryName() {
        return filter != null ? filter.getCountryName(context) : "";
    }

    @NonNull
    public String getAppsTitle() {
        // Until the first product list loads, the initial empty list gives a count of 0.
        return products != null ? context.getString(R.string.dashboard_apps_title, products.size()) : "";
    }

    @NonNull
    public String getMetric() {
        return filter.metric;
    }

    public boolean isAccountValid() {
        return account.isValid();
    }

    public boolean isCollectingData() {
        return account.isCollectingData();
    }

    /**
     * The current filter is compared with a fresh copy from preferences. On any difference, the
     * whole setup runs again, including normalization and the new query.
     */
    public boolean refreshFilterIfChanged() {
        Filter latestFilter = new Filter(FilterPreferences.FilterKey.AN_LIST);
        if (!latestFilter.equals(filter)) {
            setupFilter();
            return true;
        }
        return false;
    }

    public void setDataSource(@NonNull DashboardDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The metric is saved at once, so a later refreshFilterIfChanged finds the stored metric equal
     * to the current one.
     */
    public void setMetric(@Nullable String metric) {
        filter.metric = metric;
        filter.save(FilterPreferences.FilterKey.AN_LIST);
    }

    public boolean isDateRangeValid() {
        return dateRangeValid;
    }

    @Override
    protected void fetchData() {
        // Earlier subscriptions are disposed before the new ones overwrite these fields, otherwise
        // their references would be lost.
        disposeSubscriptions();
        salesSubscription = dataSource.getAccountSales(account.getAccountId(), previousStartDate, endDate, country, currency, "date")
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onDataLoaded, this::onError);
        // Products load independently of sales. A product-list failure goes to Actions.empty() rather than
        // onError.
        productSubscription = dataSource.getProductList(account.getAccountId())
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::onProductListLoaded, Actions.empty());
    }
}
